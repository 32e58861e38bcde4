/*
 * Shows one dish passed in the intent under "sp": its name, price and description, a cover image,
 * and a gallery of detail images. initView sets the layout, the shared ImageLoader and the display
 * options. initID binds the views and the back button. initData fills them, so it relies on the
 * other two having run first.
 */
package cn.velrerix.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velrerix.BaseActivity;
import cn.velrerix.R;
import cn.velrerix.bean.FoodItemBean;
import cn.velrerix.tools.BaseTools;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class SongcfwjsActivity extends BaseActivity {
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private LinearLayout lin;
	private TextView tvFwjsName, tvFwjsPrice, tvFwjsInfo;
	private ImageView ivFwjs;
	private FoodItemBean sp;
	private TextView fuwjs_titleName;
	private ImageButton mImgBtnBack;

	@Override
	protected void initData() {
		// Cast of the serializable extra; every line below assumes the extra is present.
		sp = (FoodItemBean) getIntent().getSerializableExtra("sp");
		tvFwjsName.setText(sp.getSpname());
		// The price text joins the currency sign, the amount and the unit, so amount 12 with unit
		// "u" shows as "￥12u".
		tvFwjsPrice.setText("￥" + sp.getSpmoney() + sp.getSunit());
		tvFwjsInfo.setText(sp.getSpinfo());
		imageLoader.displayImage(sp.getSpfmurl(), ivFwjs, options);
		fuwjs_titleName.setText("菜品介绍");
		/**添加详情详看图片*/
		String []imgs = sp.getSpimgurl().split(",");
		// Clears the earlier children so that a repeated initData does not stack a second gallery
		// on the first.
		lin.removeAllViews();
		if (imgs == null || imgs.length <= 0)return;
		LinearLayout ll_vertical = null;
		for (int i = 0; i < imgs.length; i++) {
			// Every third index (0, 3, 6…) opens a new vertical column that the next images join,
			// so images 0–2 share the first column and 3–5 the second.
			if (i % 3 == 0) {
				ll_vertical = new LinearLayout(context);
				ll_vertical.setOrientation(LinearLayout.VERTICAL);
				lin.addView(ll_vertical);
			}
			ImageView imgView = new ImageView(context);
			imgView.setPadding(0, 10, 20, 10);
			imgView.setScaleType(ImageView.ScaleType.FIT_XY);
			int w = BaseTools.getWindowsWidth((Activity) context);
			// Each image is window-wide and two thirds as tall, so a 1080-pixel-wide window gives
			// 1080 x 720.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, w * 2 / 3);
			imgView.setLayoutParams(params);
			imageLoader = ImageLoader.getInstance();
			// These calls pass no options, so they get none of the placeholders or caching that
			// initView set.
			imageLoader.displayImage(imgs[i], imgView);
			ll_vertical.addView(imgView);
		}
	}

	@Override
	protected void initID() {
		tvFwjsName = (TextView) findViewById(R.id.tv_fwjs_name);
		tvFwjsPrice = (TextView) findViewById(R.id.tv_fwjs_price);
		tvFwjsInfo = (TextView) findViewById(R.id.tv_fwjs_info);
		ivFwjs = (ImageView) findViewById(R.id.iv_fwjs);
		mImgBtnBack = (ImageButton) findViewById(R.id.fuwjs_imgbtn_back);
		lin = (LinearLayout) findViewById(R.id.item_xiyfw_lin);
		fuwjs_titleName = (TextView) findViewById(R.id.fuwjs_titleName);
		mImgBtnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_fufwjs);
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.hb) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.hb)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.hb) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.displayer(new RoundedBitmapDisplayer(0))// 圆角半径为0
				.build();
	}
}
