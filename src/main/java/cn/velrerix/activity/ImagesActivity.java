/*
 * Shows a full-screen, swipeable gallery of images whose URLs arrive as one comma-separated "url"
 * extra, opening at the "index" extra. initID finds the views and prepares the ImageLoader
 * singleton and its display options, and initData needs both. initData creates one ImageView per
 * URL, starts each image load and hands the fixed array to MyAdapter. The loading dialog is
 * dismissed as soon as the pager is set, while images may still be loading.
 */
package cn.velrerix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import cn.velrerix.BaseActivity;
import cn.velrerix.R;
import cn.velrerix.views.ProgressDialog;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class ImagesActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton back;
	private DisplayImageOptions options;
	private ProgressDialog dialog;
	private ImageView[] mImageViews;
	private ImageLoader imageLoader;
	private ViewPager viewPager;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_images);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.images_imgbtn_back:
			finish();
			break;

		}
	}

	@Override
	protected void initData() {
		dialog = getLoadingDialog();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		Intent intent = getIntent();
		String urls = (String) intent.getExtras().get("url");
		// "index" must be present as an Integer extra, since a missing value fails when it is
		// unboxed to int.
		int index = (Integer) intent.getExtras().get("index");
		// For example, "a,b,c" yields three pages, and an index of 1 opens on the page for b.
		String url[] = urls.split(",");
		mImageViews = new ImageView[url.length];
		for (int i = 0; i < url.length; i++) {
			ImageView imageView = new ImageView(this);
			mImageViews[i] = imageView;
			// Each load fills its view later, so a page can first show the hb placeholder.
			imageLoader.displayImage(url[i], imageView, options);
		}
		viewPager.setAdapter(new MyAdapter());
		viewPager.setCurrentItem(index);
		dialog.dismiss();
	}

	@Override
	protected void initID() {
		back = (ImageButton) findViewById(R.id.images_imgbtn_back);
		back.setOnClickListener(this);
		viewPager = (ViewPager) findViewById(R.id.images_viewPager);
		// hb serves as the loading, empty-URI and failure image. Results are cached in memory and
		// on disk, and a corner radius of 0 means no visible rounding.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.hb)
				.showImageForEmptyUri(R.drawable.hb)
				.showImageOnFail(R.drawable.hb).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(0)).build();
		imageLoader = ImageLoader.getInstance();
	}

	/**
	 * Each page is one of the prebuilt ImageViews, and instantiateItem returns that view as the
	 * page key, which is why isViewFromObject compares by identity.
	 */
	public class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mImageViews.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mImageViews[position]);

		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mImageViews[position]);
			return mImageViews[position];
		}

	}
}
