/*
 * Shows a detail page built from the intent extras "title", "info" and "pic". initID binds the
 * views, makes the back button finish the screen and prepares the image loader. initData uses all
 * of these, so it depends on initID having run.
 */
package cn.velrerix.activity2;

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

public class InterestInfoActivity extends BaseActivity {
	private ImageButton backBtn;
	private ImageView imageView;
	private TextView infoView;
	private TextView titleView;
	private String pic;
	//图片加载
	private ImageLoader imageLoader; 							  // 加载图片以及显示
	private DisplayImageOptions options; 						  // 配置与显示图像的选项
	@Override
	protected void initData() {
		// 获取详细信息
		String title = getIntent().getStringExtra("title");
		String info  = getIntent().getStringExtra("info");
		pic = getIntent().getStringExtra("pic");
		// 显示与填充
		infoView.setText(info);
		titleView.setText(title);
		//设置图片
		imageLoader.displayImage(pic, imageView, options); // 异步加载，显示图像
	}

	
	@Override
	protected void initID() {
		backBtn = (ImageButton) findViewById(R.id.interestInfo_imgbtn_back);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish(); // 返回
			}
		});
		infoView = (TextView) findViewById(R.id.interestInfo_txt_info);
		titleView = (TextView) findViewById(R.id.interestInfo_txt_titleName);
		imageView = (ImageView) findViewById(R.id.interestInfo_imgv_picture);
		//图片加载
		imageLoader = ImageLoader.getInstance();
		// Both caches are enabled, and a radius of 0 keeps the corners square.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.hb)
				.showImageForEmptyUri(R.drawable.hb).showImageOnFail(R.drawable.hb)
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(0)).build(); 
	}

	
	@Override
	protected void initView(Bundle savedInstanceState) {
		// 设置布局文件
		setContentView(R.layout.interest_info);
	}

}
