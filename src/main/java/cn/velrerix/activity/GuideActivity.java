/*
 * Guide screen that swipes through three pre-inflated page layouts. A row of dots, one per page,
 * follows the current page. The button on the last page opens HomeActivity and closes this screen.
 * Each page View is created once in initID and reused by the adapter, which only attaches it to
 * the pager and detaches it again.
 */
package cn.velrerix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.velrerix.BaseActivity;
import cn.velrerix.HomeActivity;
import cn.velrerix.R;

import java.util.ArrayList;

/**
 * 引导页：三页滑动，最后一页“立即体验”进入首页
 * 
 * my_pref/guide_activity 在这里不写：首页的引导层看完后由 HomeActivity 写入，
 * 在那之前 WelcomeActivity 每次都会先打开本页。
 */
public class GuideActivity extends BaseActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener {
	private ViewPager guidePages;
	private ViewGroup viewGroup;
	/**
	 * Inflated with a null parent, so each view is still unattached and the adapter can add it to
	 * the pager.
	 */
	private ArrayList<View> pageViews;
	/**
	 * Indexed the same way as pageViews, so dot i belongs to page i.
	 */
	private ImageView[] imageViews;
	private Button tiyan;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_guide);
	}

	@Override
	protected void initID() {
		LayoutInflater inflater = getLayoutInflater();
		pageViews = new ArrayList<View>();
		pageViews.add(inflater.inflate(R.layout.viewpager_page1, null));
		pageViews.add(inflater.inflate(R.layout.viewpager_page2, null));
		pageViews.add(inflater.inflate(R.layout.viewpager_page3, null));

		guidePages = (ViewPager) findViewById(R.id.guidePages);
		viewGroup = (ViewGroup) findViewById(R.id.viewGroup);

		// 圆点指示器，第一页选中
		imageViews = new ImageView[pageViews.size()];
		for (int i = 0; i < pageViews.size(); i++) {
			ImageView imageView = new ImageView(this);
			// Passed in pixels, not dp: each dot is 20x20 with 10 pixels on its left and right.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(20, 20);
			lp.setMargins(10, 0, 10, 0);
			imageView.setLayoutParams(lp);
			imageViews[i] = imageView;
			if (i == 0) {
				imageViews[i].setBackgroundResource(R.drawable.point_select);
			} else {
				imageViews[i].setBackgroundResource(R.drawable.point_normal);
			}
			viewGroup.addView(imageViews[i]);
		}

		// 最后一页的体验按钮
		tiyan = (Button) pageViews.get(pageViews.size() - 1).findViewById(
				R.id.tiyan);
		tiyan.setOnClickListener(this);

		guidePages.setAdapter(new GuidePageAdapter());
		// Set after the adapter; onPageSelected then keeps the dots in step with swipes.
		guidePages.setOnPageChangeListener(this);
	}

	@Override
	protected void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tiyan:
			Intent intent = new Intent();
			intent.setClass(GuideActivity.this, HomeActivity.class);
			startActivity(intent);
			// Closes the guide so that going back from the home screen does not return here.
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		// arg0 is the index of the page just selected. Every dot is reset, so exactly one shows
		// point_select.
		for (int i = 0; i < imageViews.length; i++) {
			if (i == arg0) {
				imageViews[i].setBackgroundResource(R.drawable.point_select);
			} else {
				imageViews[i].setBackgroundResource(R.drawable.point_normal);
			}
		}
	}

	/**
	 * 每页就是 pageViews 里事先填好的 View
	 */
	public class GuidePageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pageViews.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pageViews.get(position));
			return pageViews.get(position);
		}

	}
}
