/*
 * Shows one LaundryItemBean passed as the serializable "sp" extra: its name, price with unit,
 * description, a cover image and a gallery of images. initView builds the loader and display
 * options, initID finds the views and wires the back and booking buttons, and initData fills the
 * views. initData therefore needs both earlier steps to have run first. The booking button hands
 * the same bean on to FuXyfwActivity.
 */
package cn.velrerix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velrerix.BaseActivity;
import cn.velrerix.R;
import cn.velrerix.bean.LaundryItemBean;
import cn.velrerix.tools.BaseTools;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class XiyfwjsActivity extends BaseActivity {
	private TextView tvFwjsName;
	private TextView tvFwjsPrice;
	private TextView tvFwjsInfo;
	private ImageView ivFwjs;

	private LinearLayout lin;
	private ImageButton mImgBtnBack;
	private LaundryItemBean sp;
	private DisplayImageOptions options;//图片加载
	private ImageLoader imageLoader;
	
	@Override
	protected void initData() {
		sp = (LaundryItemBean) getIntent().getSerializableExtra("sp");
		tvFwjsName.setText(sp.getSpname());
		// Joins the yuan sign, the amount and the unit with no spaces, so an amount of 20 and a
		// unit of "/kg" give "￥20/kg".
		tvFwjsPrice.setText("￥" + sp.getSpmoney() + sp.getSunit());
		tvFwjsInfo.setText(sp.getSpinfo());
		imageLoader.displayImage(sp.getSpfmurl(), ivFwjs, options);//加载图片
	
		// The image field holds comma-separated URLs. split never returns null, and an empty field
		// still yields one image view with an empty URL.
		String[] imgs = sp.getSpimgurl().split(",");
		// Clears earlier views so that running initData again does not duplicate the gallery.
		lin.removeAllViews();
		if (imgs != null && imgs.length > 0) {
			LinearLayout ll_vertical = null;
			for (int i = 0; i < imgs.length; i++) {
				// A new vertical column starts at every third image; 7 URLs, for example, give
				// columns of 3, 3 and 1, each added to lin.
				if (i % 3 == 0) {
					ll_vertical = new LinearLayout(context);
					ll_vertical.setOrientation(LinearLayout.VERTICAL);
					lin.addView(ll_vertical);
				}
				ImageView imgView = new ImageView(context);//新new一个ImageView
				imgView.setPadding(0, 10, 20, 10);
				imgView.setScaleType(ImageView.ScaleType.FIT_XY);//ScaleType显示方式
				int w = BaseTools.getWindowsWidth((Activity) context);
				// Each image is as wide as the window and two thirds as tall, so 1080 pixels wide
				// gives 1080×720, stretched to fill by FIT_XY.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, w * 2 / 3);
				imgView.setLayoutParams(params);//给imageView的配置赋值
				imageLoader = ImageLoader.getInstance();//得到imageloader
				// Gallery loads pass no options, so the options built in initView apply only to
				// the cover image.
				imageLoader.displayImage(imgs[i], imgView);//加载图片
				ll_vertical.addView(imgView);//要显示出来先addview
			}
		}
	}
	@Override
	protected void initID() {
		tvFwjsName = (TextView) findViewById(R.id.tv_fwjs_name);
		tvFwjsPrice = (TextView) findViewById(R.id.tv_fwjs_price);
		tvFwjsInfo = (TextView) findViewById(R.id.tv_fwjs_info);
		ivFwjs = (ImageView) findViewById(R.id.iv_fwjs);
		mImgBtnBack = (ImageButton)findViewById(R.id.fuwjs_imgbtn_back);//返回
		lin = (LinearLayout) findViewById(R.id.item_xiyfw_lin);
	
		//返回键监听
		mImgBtnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 预约 (shown here only) hands "sp" on to the booking, as JiazServiceIntroduceActivity does.
		View yuyue = findViewById(R.id.button_cart);
		yuyue.setVisibility(View.VISIBLE);
		yuyue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(XiyfwjsActivity.this, FuXyfwActivity.class).putExtra("sp", sp));
			}
		});
	}
	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_fufwjs);
				imageLoader = ImageLoader.getInstance();//imageload
		//设置加载图片的参数
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.hb) // 设置加载时显示的图片
		.showImageForEmptyUri(R.drawable.hb) // 设置因为uri没有图片显示的图片
		.showImageOnFail(R.drawable.hb) // 设置因为加载发生错误而显示的图片
		.cacheInMemory(true) // 告知是否加入内存缓存
		.cacheOnDisc(true) // 告知是否加入磁盘缓存
		.considerExifParams(true) // 告知图片是否带有EXIF参数
		.displayer(new RoundedBitmapDisplayer(0)) // 设置显示图片的样式，例如RoundImage，可创建一个方法从图片剪一个类似iphone图标的圆角
		.build(); // 构建配置对象
	}

}
