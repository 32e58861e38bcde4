/*
 * Shows the detail of one item whose id arrives as the "tzid" intent extra. initData fetches a
 * TzggxqBean on a worker thread and keeps it in tzggxqbean, which the handler then reads. The
 * handler fills the title, time and content views, picks the header title from the type, and
 * appends one square image view per image URL. It relies on the views found in initID and on the
 * display options built there.
 */
package cn.velrerix.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velrerix.BaseActivity;
import cn.velrerix.R;
import cn.velrerix.bean.TzggxqBean;
import cn.velrerix.engine.impl.TongzggEngineImpl;
import cn.velrerix.tools.BaseTools;
import cn.velrerix.views.ProgressDialog;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 通知详情界面
 */
public class WuYtzXqActivity extends BaseActivity implements View.OnClickListener {

	private ImageView wuytz_all_imgbtn_back;//头部返回键
	private TextView wuytzall_txt_tzTitle;//通知标题
	private TextView wuytzall_txt_tztime;//通知时间
	private TextView wuytzall_txt_tzcontent;//通知内容
	private TextView wuytz_all_txt_title;//头部标题
	private DisplayImageOptions options;//图片加载
	LinearLayout linLayout;
	private ImageLoader imageLoader;
	private TongzggEngineImpl tongzggEng;//网络接口访问
	private TzggxqBean tzggxqbean;
	private ProgressDialog dialog;

	//点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//点击返回
		case R.id.wuytz_all_imgbtn_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Created on the main thread, so the detail views are filled there once the worker sends what
	 * 1.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				dialog.dismiss();
				wuytzall_txt_tztime.setText(tzggxqbean.getTztime());
				wuytzall_txt_tzcontent.setText(tzggxqbean.getTzinfo());
				wuytzall_txt_tzTitle.setText(tzggxqbean.getTztitle());
				// tztype picks the header title: "1", "2" and "3" each map to their own title, and
				// any other value keeps the title the layout set.
				if ("1".equals(tzggxqbean.getTztype())) {
					wuytz_all_txt_title.setText("物业通知");
				} else if ("2".equals(tzggxqbean.getTztype())) {
					wuytz_all_txt_title.setText("公告栏");
				} else if ("3".equals(tzggxqbean.getTztype())) {
					wuytz_all_txt_title.setText("消息中心");
				}
				//imageLoader加载
				String[] imgs = tzggxqbean.getTzImgs();
				// A null or empty image array adds nothing; otherwise each URL gets its own view,
				// appended to linLayout in array order.
				if(imgs != null && imgs.length > 0){
					for(int i = 0;i < imgs.length;i++){
						ImageView imgView = new ImageView(context);
						imgView.setPadding(5, 5, 5, 5);
						// Each image view is a square as wide as the window, so a 1080-pixel-wide
						// window gives 1080×1080 views, with 5 pixels of padding on each side.
						int w = BaseTools.getWindowsWidth((Activity) context);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, w );
						imgView.setLayoutParams(params);
						imageLoader = ImageLoader.getInstance();
						imageLoader.displayImage(imgs[i], imgView,options);//加载图片
						linLayout.addView(imgView);
					}
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void initData() {
	
		dialog = this.getLoadingDialog();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();//显示正在加载动画
		//获取通知id
		final String tzid = getIntent().getStringExtra("tzid");
		//得到通知接口
		tongzggEng = new TongzggEngineImpl();
		// The fetch runs off the main thread, and only a non-null result reaches the handler.
		new Thread(){
			@Override
			public void run() {
				// 访问网络获得数据
				tzggxqbean = tongzggEng.getTzggxqInfo(tzid);
				Message msg = Message.obtain();
				if (tzggxqbean != null) {			
					msg.what = 1;
					handler.sendMessage(msg);
				} else {
					// On a null result the toast is shown and the dialog is dismissed here rather
					// than through the handler. No retry is made and the detail views stay empty.
					showToast("WuYtzXqActivity", "网络不给力...");
					if(dialog!=null){
						dialog.dismiss();
					}
				}
			}
		}.start();
	}

	//初始化控件等id
	@Override
	protected void initID() {
		imageLoader = ImageLoader.getInstance();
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
		
		// 头部返回键
		wuytz_all_imgbtn_back = (ImageView)findViewById(R.id.wuytz_all_imgbtn_back);
		wuytz_all_imgbtn_back.setOnClickListener(this);
		//通知标题
		wuytzall_txt_tzTitle = (TextView)findViewById(R.id.wuytzall_txt_tzTitle);
		//通知时间
		wuytzall_txt_tztime = (TextView)findViewById(R.id.wuytzall_txt_tztime);
		//通知内容
		wuytzall_txt_tzcontent = (TextView)findViewById(R.id.wuytzall_txt_tzcontent);
		//通知图片
		linLayout = (LinearLayout) findViewById(R.id.linLayout);
		//头部标题
		wuytz_all_txt_title = (TextView)findViewById(R.id.wuytz_all_txt_title);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_wuytz_all);
	}

}
