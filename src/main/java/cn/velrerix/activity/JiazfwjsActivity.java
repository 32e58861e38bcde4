/*
 * Shows one housekeeping item passed as the serializable "sp" extra: its name, a price with its
 * unit, the description, the cover image, and every URL from its comma-separated image list below
 * them. initData depends on initView having set imageLoader and options, and on initID having
 * found the views. The list images go into vertical LinearLayouts of up to three each, and each
 * image is sized to the window width with a height of two thirds of that width.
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
import cn.velrerix.bean.HousekeepingItemBean;
import cn.velrerix.tools.BaseTools;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class JiazfwjsActivity extends BaseActivity {
	private HousekeepingItemBean sp;
	private TextView tvFwjsName;
	private TextView tvFwjsPrice;
	private TextView tvFwjsInfo;
	private ImageView ivFwjs;
	private ImageButton mImgBtnBack;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	private LinearLayout lin;
	@Override
	protected void initData() {
		// "sp" must be present and must carry an image list, because each getter result below is
		// used without a null check.
		sp = (HousekeepingItemBean) getIntent().getSerializableExtra("sp");
		tvFwjsName.setText(sp.getSpname());
		// The yen sign, spmoney and sunit are joined with no spaces, so spmoney 50 and sunit "/h"
		// give "￥50/h".
		tvFwjsPrice.setText("￥" + sp.getSpmoney() + sp.getSunit());
		tvFwjsInfo.setText(sp.getSpinfo());
		imageLoader.displayImage(sp.getSpfmurl(), ivFwjs, options);
		String[] imgs = sp.getSpimgurl().split(",");
		// Clears any views already in the container before the groups are added.
		lin.removeAllViews();
		if(imgs != null && imgs.length >0){
			LinearLayout ll_vertical = null;
			for(int i = 0;i<imgs.length;i++){
				// A new group starts at i = 0, 3, 6 and so on, so seven URLs give groups of 3, 3
				// and 1.
				if(i%3==0){//每3张一组
					ll_vertical = new LinearLayout(context);
					ll_vertical.setOrientation(LinearLayout.VERTICAL);
					lin.addView(ll_vertical);
				}
				ImageView imgView = new ImageView(context);
				imgView.setPadding(0, 10, 20, 10);
				imgView.setScaleType(ImageView.ScaleType.FIT_XY);
				int w = BaseTools.getWindowsWidth((Activity)context);
				// On a window 1080 pixels wide, each image is laid out at 1080 by 720.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w,2*w/3);
				imgView.setLayoutParams(params);
				// getInstance returns the library's singleton, the same loader that initView
				// stored.
				imageLoader = ImageLoader.getInstance();

				// Called without options, so these images use the loader's default display options
				// instead of the hb placeholders.
				imageLoader.displayImage(imgs[i], imgView);
				ll_vertical.addView(imgView);
			}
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
			mImgBtnBack.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					finish();
				}});
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView (R.layout.activity_fufwjs);
		// Set up here because initData uses imageLoader and options for the cover image.
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.hb)
				.showImageForEmptyUri(R.drawable.hb)
				.showImageOnFail(R.drawable.hb).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(0)).build();

	}

}
