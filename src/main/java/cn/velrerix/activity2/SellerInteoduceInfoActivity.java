/*
 * Shows one seller's introduction: the name, description and picture all come from extras on the
 * launching Intent, and no network request is made. initView sets the layout and initID binds the
 * views and the back button. initData then builds the image options, sets the title and fills the
 * views, so it relies on initID having run first.
 */
package cn.velrerix.activity2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velrerix.BaseActivity;
import cn.velrerix.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 商家介绍
 */
public class SellerInteoduceInfoActivity extends BaseActivity implements
		View.OnClickListener {

	private static final String TAG = "SellerInteoduceInfoActivity";
	private ImageButton back;
	private ImageView imageView;
	private TextView mSellerName,mSellerInfo,mTitleName;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.aiyjIntroduce_imgbtn_back:// 返回
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void initData() {
		imageLoader= ImageLoader.getInstance();
		// The same placeholder drawable covers loading, an empty URI and a failed load, so the
		// picture area always shows an image. Downloaded pictures are cached in memory and on
		// disk.
		options=new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.hb)  //  设定图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.hb)    //  设定图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.hb)         // 设定图片加载或解码过程中发生错误显示的图片    
				.cacheInMemory(true)    //  设置下载的图片是否缓存在内存中        
				.cacheOnDisc(true)     //  设置下载的图片是否缓存在SD卡中
				.considerExifParams(true)   // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.displayer(new RoundedBitmapDisplayer(0))     // 圆角半径为0，即不做圆角
				.build();  
		mTitleName.setText("商家介绍");
		// getSellerInfo passes options to the image loader, so the options must be built before
		// this call.
		getSellerInfo();
	}

	@Override
	protected void initID() {
		back = (ImageButton) findViewById(R.id.aiyjIntroduce_imgbtn_back);
		back.setOnClickListener(this);
		imageView= (ImageView) findViewById(R.id.aiyjIntroduce_imgv_picture);
		mSellerName= (TextView) findViewById(R.id.aiyjIntroduce_txt_introduceTitle);
		mTitleName= (TextView) findViewById(R.id.aiyjIntroduce_txt_titleName);
		mSellerInfo= (TextView) findViewById(R.id.aiyjIntroduce_txt_introduceInfo);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_my_about_ours_aiyj);

	}
	/**
	 * 获取商家介绍
	 */
	private void getSellerInfo() {
		Intent intent=getIntent();
		// The extra keys are "sellerName", "serrlerInfo" and "serrlerImg", and the launching
		// screen must put them under exactly these spellings.
		String sellerName=intent.getStringExtra("sellerName");
		mSellerName.setText(sellerName);
		String sellerInfo=intent.getStringExtra("serrlerInfo");
		mSellerInfo.setText(sellerInfo);
		String sellerImg=intent.getStringExtra("serrlerImg");
		// A null or empty image URI falls under showImageForEmptyUri, which shows the placeholder.
		ImageLoader.getInstance().displayImage(sellerImg, imageView, options);
	}
}
