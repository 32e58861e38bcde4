/*
 * Displays one housekeeping service's name, description and picture from the launching Intent, and
 * lets the user go on to book it. initID binds the views and builds the image options, and
 * initData reads the extras and loads the picture with those options, so initData relies on initID
 * having run first. The booking button passes the received bean and name on to FuJtbjActivity
 * unchanged.
 */
package cn.velrerix.activity2;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velrerix.BaseActivity;
import cn.velrerix.R;
import cn.velrerix.activity.FuJtbjActivity;
import cn.velrerix.bean.HousekeepingItemBean;
import cn.velrerix.views.ClickTextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class JiazServiceIntroduceActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageButton mBacak;
	private TextView mTitleName;
	private TextView mIntroduceName;
	private TextView mIntroduceInfo;
	private ImageView mIntroducePic;
	/**
	 * Received as the "sp" extra and only passed through to the booking screen; this activity
	 * reads nothing from it.
	 */
	private HousekeepingItemBean sp;
	private String introduceName;
	private ClickTextView yuyue;
	// ////// imageLoad///////
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	
	private static final String TAG = "JiazServiceIntroduceActivity";

	@Override
	protected void initData() {
		sp = (HousekeepingItemBean) getIntent()
				.getSerializableExtra("sp");
		mTitleName.setText("服务介绍");

		// 接收Activity传过来的介绍项目名称，服务内容详情
		Intent intent = getIntent();
		introduceName = intent.getStringExtra("introduceName");
		mIntroduceName.setText(introduceName);
		mIntroduceInfo.setText(intent.getStringExtra("introduceInfo"));
		// ///////imageLoader////////
		imageLoader = ImageLoader.getInstance();
		String introducePic = intent.getStringExtra("introducePic");
		Log.d(TAG, introducePic + "+++++++++++");
		// A null or empty URL shows the hb placeholder through showImageForEmptyUri instead of
		// failing.
		imageLoader.displayImage(introducePic, mIntroducePic, options);

	}

	@Override
	protected void initID() {
		mTitleName = (TextView) findViewById(R.id.fuwujieshao_txt_titleName);
		mIntroduceName = (TextView) findViewById(R.id.fuwujieshao_txt_introduceTitle);
		mIntroduceInfo = (TextView) findViewById(R.id.fuwujieshao_txt_introduceInfo);
		// /////////后退键///////////
		mBacak = (ImageButton) findViewById(R.id.fuwujieshao_imgbtn_back);
		mBacak.setOnClickListener(this);
		yuyue = (ClickTextView) findViewById(R.id.fuwujieshao_btn_lijiyuyue);
		yuyue.setOnClickListener(this);
		// The options built below use hb for the loading, empty and failed states and cache in
		// memory and on disk; RoundedBitmapDisplayer(0) has a radius of 0, so corners stay square.
		mIntroducePic = (ImageView) findViewById(R.id.fuwujieshao_imgv_picture);
		// ///////ImageLoader////////
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.hb) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.hb)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.hb) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.displayer(new RoundedBitmapDisplayer(0)) // 设置成圆角图片
				.build();

	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_fuwujieshao);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fuwujieshao_imgbtn_back:
			finish();
			break;
		case R.id.fuwujieshao_btn_lijiyuyue:
			// The bean goes in through a Bundle and the name through putExtra; both end up in the
			// same Intent extras.
			Intent intent = new Intent(JiazServiceIntroduceActivity.this,
					FuJtbjActivity.class);
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("sp", sp);
			intent.putExtras(mBundle);
			// introduceName is the field set in initData, so it is null if the launching Intent
			// had no such extra.
			intent.putExtra("introduceName", introduceName);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
