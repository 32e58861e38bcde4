/*
 * Shows a platform introduction screen. initID binds the views, and initData, which needs those
 * views, sets the image options and a fixed title. initData then posts key=info to
 * "sys/get_value.ph". A response with code "40000" fills the heading, the text and the picture,
 * and the failure callback only logs.
 */
package cn.velrerix.activity2;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velrerix.BaseActivity;
import cn.velrerix.R;
import cn.velrerix.bean.ResBean;
import cn.velrerix.bean2.AiyjIntroduceBean;
import cn.velrerix.dao.AHttpClient;
import cn.velrerix.tools.FastJsonUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 爱有家平台介绍
 *
 */
public class AiyjIntroduceActivity extends BaseActivity implements View.OnClickListener {

	private final static String TAG = "AiyjIntroduceActivity";
	
	private ImageLoader imageLoader; // 加载图片以及显示
	private DisplayImageOptions options; // 配置与显示图像的选项
	private ImageButton back;
	private ImageView imageView;
	private TextView mTitleName,mIntroduceTitle,mIntroduceInfo;
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.aiyjIntroduce_imgbtn_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void initData() {
		imageLoader = ImageLoader.getInstance();
		// Image options: hb is shown while loading, for an empty URI and on failure. The image is
		// cached in memory and on disk, and a corner radius of 0 leaves its corners square.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.hb)
				.showImageForEmptyUri(R.drawable.hb)
				.showImageOnFail(R.drawable.hb).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(0)).build();
		
		// The screen title is fixed text; only the body comes from the server.
		mTitleName.setText("爱有家平台介绍");
		getAiyjInfo();
	}

	@Override
	protected void initID() {
		//返回
		back = (ImageButton) findViewById(R.id.aiyjIntroduce_imgbtn_back);
		back.setOnClickListener(this);
		//图片
		imageView = 	(ImageView) findViewById(R.id.aiyjIntroduce_imgv_picture);
		//标题
		mTitleName = (TextView) findViewById(R.id.aiyjIntroduce_txt_titleName);
		//标题
		mIntroduceTitle = (TextView) findViewById(R.id.aiyjIntroduce_txt_introduceTitle);
		//信息
		mIntroduceInfo = (TextView) findViewById(R.id.aiyjIntroduce_txt_introduceInfo);
		
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_my_about_ours_aiyj);
	}

	/**
	 * 获取爱有家平台信息
	 */
	private void getAiyjInfo() {
		// The anonymous subclass supplies the callbacks: success receives the raw response text,
		// and failed is called when the request does not succeed.
		AHttpClient httpClient = new AHttpClient(this, "sys/get_value.ph"){
			@Override
			public void success(String result) {
				ResBean res = FastJsonUtils.parseObject(result, ResBean.class);
				// Only code "40000" fills the views. Any other code leaves the layout as it is but
				// is still logged below.
				if("40000".equals(res.getCode())){
					// resobj holds a nested JSON string that is parsed a second time into the
					// bean.
					AiyjIntroduceBean bean = FastJsonUtils.parseObject(res.getResobj(), AiyjIntroduceBean.class);
					mIntroduceTitle.setText(bean.getSysValue());
					mIntroduceInfo.setText(bean.getInfo());
					imageLoader.displayImage(bean.getImg(),imageView, options);
				}
				Log.v(TAG, result+"success__________"); 
			}

			@Override
			public void failed() {
				Log.v(TAG, "failed___________"); 
			}
			
		};
		// The parameter is added before post() sends the request.
		httpClient.addParameter("key", "info");
		httpClient.post();
	}
}
