/*
 * Main screen. It holds five fragments in a ViewPager, with five title TextViews acting as tabs,
 * and marks the selected tab by disabling its TextView. Page swipes and tab clicks both pass
 * through TextViewsSelct, which keeps cloumSelect and the disabled tab in step. On first launch,
 * when the "my_pref" guide_activity value is not "false", a guide overlay covers the frame; the
 * next button steps through its images and skip dismisses it, and both paths record the guide as
 * seen. Back asks for confirmation, then sends the user to the launcher instead of finishing.
 */
package cn.velrerix;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velrerix.adapter.HomeFragmentPagerAdapter;
import cn.velrerix.fragment.InterestFragment;
import cn.velrerix.fragment.MyFragment;
import cn.velrerix.fragment.PropertyFragment;
import cn.velrerix.fragment.ServiceFragment;
import cn.velrerix.fragment.ShoppingFragment;

import com.umeng.update.UmengUpdateAgent;

/**
 * 首页
 * 
 */
public class HomeActivity extends BaseActivity {

	private FrameLayout mainFrame;
	private View guideView;
	private ImageView skipView;
	private ImageView guide8, next8;
	/**
	 * Counts down from 8 to 1 as guide images are swapped in; a next click at step 1 closes the
	 * overlay.
	 */
	private int step = 8;
	private Fragment[] fragments;
	public LinearLayout ll_title;
	private int size;
	private LinearLayout layout;
	private TextView[] textViews;
	private ViewPager viewPager;
	private final static String TAG = "HomeActivity";
	private PropertyFragment propertyFragment ;
	private ServiceFragment serviceFragment;
	private ShoppingFragment shoppingFragment;
	private InterestFragment interestFragment;
	private MyFragment meFragment;
	private HomeFragmentPagerAdapter adapter;
	private String appVesrion;
	public static boolean isForeground = false;
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";

	// ----------------------------------------------
	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			TextViewsSelct(position);
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};

	/**
	 * Index of the selected tab. It starts at 0 to match textViews[0] being disabled in initID.
	 */
	private int cloumSelect = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initData() {
		// initData runs only when BaseActivity found a network connection, so the update check is
		// skipped when offline.
		UmengUpdateAgent.update(this);
	}

	@Override
	protected void initID() {
		ll_title = (LinearLayout) findViewById(R.id.home_title);
		viewPager = (ViewPager) findViewById(R.id.fragment);
		propertyFragment = new PropertyFragment(this);
	    serviceFragment = new ServiceFragment(this);
		shoppingFragment = new ShoppingFragment(this);
		meFragment = new MyFragment(this);
		interestFragment = new InterestFragment(this);
		// Array order sets the page index: 0 property, 1 service, 2 shopping, 3 interest, 4 me.
		fragments = new Fragment[] { propertyFragment,serviceFragment, shoppingFragment,interestFragment, meFragment };
		adapter = new HomeFragmentPagerAdapter(getSupportFragmentManager(), fragments);

		viewPager.setAdapter(adapter);
		// Keeps up to three pages on each side alive. From page 2 all five pages stay loaded; from
		// page 0, pages 0 to 3 stay and page 4 may be released.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setOnPageChangeListener(pageListener);
		// The fourth entry is textview_5 and the fifth is textview_4, so tab index 3 maps to
		// textview_5 and must line up with fragments[3].
		textViews = new TextView[] {(TextView)findViewById(R.id.textview_1), (TextView)findViewById(R.id.textview_2),
				(TextView)findViewById(R.id.textview_3),(TextView)findViewById(R.id.textview_5),
				(TextView)findViewById(R.id.textview_4)};

		textViews[0].setEnabled(false);

		// Must run after textViews is filled, because setTitleOnclickListener iterates that array.
		setTitleOnclickListener(ll_title);

		mainFrame = (FrameLayout) findViewById(R.id.frame_layout);
		// 判断是否为第一次进入应用，首次
		if (isFirstEnter()) {
			guideView = LayoutInflater.from(this).inflate(R.layout.guide_view,
					null);
			// Being clickable makes the overlay consume touches, so taps do not reach the pager
			// underneath.
			guideView.setClickable(true);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
			mainFrame.addView(guideView, lp);

			// These lookups come after the overlay is attached to mainFrame, so views from
			// guide_view can be found through the activity's findViewById.
			skipView = (ImageView) findViewById(R.id.icon_skip8);
			guide8 = (ImageView) findViewById(R.id.guide_8);
			next8 = (ImageView) findViewById(R.id.icon_next8);
			// Inside HomeActivity, the name OnClickListener refers to the inner class below. This
			// anonymous listener therefore subclasses it and overrides its onClick.
			next8.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					guide();
				}
			});
			skipView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The overlay is hidden with GONE rather than removed from mainFrame.
					guideView.setVisibility(View.GONE);
					setGuided();
				}

			});
		}
	}

	private void setGuided() {
		SharedPreferences settings = getSharedPreferences("my_pref",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// Both this class and WelcomeActivity compare the stored value case-insensitively with
		// "false".
		editor.putString("guide_activity", "false");
		editor.commit();
	}

	private boolean isFirstEnter() {
		SharedPreferences sp = context.getSharedPreferences("my_pref",
				Context.MODE_WORLD_READABLE);

		// A missing key reads as "", which is not "false", so the method returns true. After
		// setGuided has stored "false", it returns false.
		if (!sp.getString("guide_activity", "").equalsIgnoreCase("false")) {

			return true;

		} else {

			return false;

		}
	}

	private void guide() {
		// Trace: the first click, at step 8, shows guide_3 and moves to step 7. The seventh click,
		// at step 2, shows guide_9 and moves to step 1. The eighth click falls to the else branch
		// and closes the guide.
		if (step == 8) {
			guide8.setImageResource(R.drawable.guide_3);
			step = 7;
		} else if (step == 7) {
			guide8.setImageResource(R.drawable.guide_4);
			step = 6;
		} else if (step == 6) {
			guide8.setImageResource(R.drawable.guide_5);
			step = 5;
		} else if (step == 5) {
			guide8.setImageResource(R.drawable.guide_6);
			step = 4;
		} else if (step == 4) {
			guide8.setImageResource(R.drawable.guide_7);
			step = 3;
		} else if (step == 3) {
			guide8.setImageResource(R.drawable.guide_8);
			step = 2;
		} else if (step == 2) {
			guide8.setImageResource(R.drawable.guide_9);
			step = 1;
		} else {
			guideView.setVisibility(View.GONE);
			setGuided();
		}
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_home);
	}

	// ----------------------------将title 设置点击监听，以便在Viepager中进行切换----------
	private void setTitleOnclickListener(LinearLayout layout) {

		// ----------------------------循环设置各个标题的监听-------------------
		size = textViews.length;
		for (int i = 0; i < size; i++) {
			// The tag holds the tab's index, which OnClickListener reads back to choose the page.
			textViews[i].setTag(i);
			textViews[i].setOnClickListener(new OnClickListener());
		}
	}

	class OnClickListener implements android.view.View.OnClickListener {

		// ----------------------当标题被点击时候传入pageview-------------------
		@Override
		public void onClick(View v) {
			// The tab state is updated first, then the pager moves. setCurrentItem then fires
			// onPageSelected with the same index, and TextViewsSelct treats that as a no-op.
			TextViewsSelct((Integer) v.getTag());
			viewPager.setCurrentItem(cloumSelect);
		}
	}

	// --------------------将指定的栏目标题set为选中状态－-------------
	public void TextViewsSelct(int tag) {
		// A repeated index changes nothing. Otherwise the new tab is disabled and the old one
		// re-enabled. tag must be 0 to 4 to stay inside textViews.
		if (tag != cloumSelect) {
			textViews[tag].setEnabled(false);
			textViews[cloumSelect].setEnabled(true);
			cloumSelect = tag;
		}
	}

	// --------------------------点击家---------------
	public void goHomeSecond(View v) {

	}

	// --------------------------点击微求助---------------
	public void login(View v) {
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event != null) {
			Log.e("hehe", "hehe");
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes Back, so the default handling that finishes the activity does
		// not run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			// 设置对话框标题
			builder.setTitle("提示");

			// 设置对话框展示的内容
			builder.setMessage("您确定要退出吗？");

			// 设置对话框的确定按钮
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						// 处理确定按钮点击事件
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							// Opens the home screen through a HOME intent. This activity is not
							// finished and stays in its task.
							Intent i = new Intent(Intent.ACTION_MAIN);
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							i.addCategory(Intent.CATEGORY_HOME);
							startActivity(i);
						}
					});

			// 设置对话框的取消按钮
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					arg0.dismiss();
				}
			});
			builder.create().show();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.i(">>>>>>>>>>", "返回到homeActivity");
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	public void onReceive() {

	}

}
