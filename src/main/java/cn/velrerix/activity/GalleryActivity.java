/*
 * Shows each image in the shared Bimp.tempSelectBitmap list as one ViewPager page, opening at the
 * index passed in the "ID" extra. The delete button removes the current image from that list in
 * place, then either rebuilds the pager with a new adapter or closes the screen when no images are
 * left. Back and send both just close, because every change has already been made to Bimp.
 */
package cn.velrerix.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.velrerix.BaseActivity;
import cn.velrerix.R;
import cn.velrerix.util.Bimp;

import java.util.ArrayList;
import java.util.List;

/**
 * 预览已选图片，可删除当前这张
 * 
 * extra "ID" 为先显示的图片下标
 */
public class GalleryActivity extends BaseActivity implements View.OnClickListener {
	private ImageView gallery_back;
	private Button gallery_del, send_button;
	private ViewPager pager;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.plugin_camera_gallery);
	}

	@Override
	protected void initID() {
		gallery_back = (ImageView) findViewById(R.id.gallery_back);
		gallery_back.setOnClickListener(this);
		gallery_del = (Button) findViewById(R.id.gallery_del);
		gallery_del.setOnClickListener(this);
		send_button = (Button) findViewById(R.id.send_button);
		send_button.setOnClickListener(this);
		pager = (ViewPager) findViewById(R.id.gallery01);
		// Falls back to the first page when the caller passes no "ID".
		showPhotos(getIntent().getIntExtra("ID", 0));
	}

	@Override
	protected void initData() {

	}

	/**
	 * 每张已选图片一页
	 */
	private void showPhotos(int index) {
		List<ImageView> listViews = new ArrayList<ImageView>();
		// Builds one ImageView per selected image up front and decodes each bitmap now rather than
		// when its page is shown.
		for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
			ImageView img = new ImageView(this);
			img.setImageBitmap(Bimp.tempSelectBitmap.get(i).getBitmap());
			listViews.add(img);
		}
		// A fresh adapter over a fresh list of views replaces the previous pager contents
		// completely.
		pager.setAdapter(new GalleryPagerAdapter(listViews));
		pager.setCurrentItem(index);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gallery_back:
		case R.id.send_button:
			finish();
			break;
		case R.id.gallery_del:
			// 删除当前这张，删完就退出
			int location = pager.getCurrentItem();
			// Guards the removal so that an index past the end of the list removes nothing.
			if (location < Bimp.tempSelectBitmap.size()) {
				Bimp.tempSelectBitmap.remove(location);
				// max 不能大于张数，否则申请维修页的刷新循环停不下来
				Bimp.max--;
			}
			if (Bimp.tempSelectBitmap.size() == 0) {
				finish();
			} else {
				// Example: with 3 images, deleting index 2 leaves 2, so min(2, 1) = 1 shows the
				// new last image. Deleting index 0 stays on 0, which now holds the former second
				// image.
				showPhotos(Math.min(location, Bimp.tempSelectBitmap.size() - 1));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 每个 adapter 持有自己那组页面，换 adapter 时旧页面仍由旧 adapter 移除
	 */
	public class GalleryPagerAdapter extends PagerAdapter {
		private List<ImageView> listViews;

		public GalleryPagerAdapter(List<ImageView> listViews) {
			// Keeps the list passed in by showPhotos, so page indices match that list at the time
			// the adapter was built.
			this.listViews = listViews;
		}

		@Override
		public int getCount() {
			return listViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page object is the ImageView itself, so an identity check is enough.
			return view == object;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(listViews.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(listViews.get(position));
			return listViews.get(position);
		}

	}
}
