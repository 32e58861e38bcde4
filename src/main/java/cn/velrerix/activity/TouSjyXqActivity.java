/*
 * Loads one complaint record and a user profile on a background thread, using the record id and
 * user id passed in the launching Intent. It then fills the screen through Handler message 1: the
 * text, the creation time, a grid of images three per row, and the existing replies. The reply bar
 * is shown only when the record's uid equals the logged-in user. Pressing send posts message 2,
 * whose thread submits the reply; only on result code "40000" does message 3 append it locally.
 * touSjyXqBean and queryUserInfoBean are written by worker threads and read on the main thread
 * after the message arrives.
 */
package cn.velrerix.activity;

import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.velrerix.BaseActivity;
import cn.velrerix.R;
import cn.velrerix.bean.QueryUserInfoBean;
import cn.velrerix.bean.ResBean;
import cn.velrerix.bean.TouSjyHfBean;
import cn.velrerix.bean.TouSjyXqBean;
import cn.velrerix.engine.impl.HuiFuEngineImpl;
import cn.velrerix.engine.impl.TouSjyEngineImpl;
import cn.velrerix.engine.impl.UserEngineImpl;
import cn.velrerix.tools.BaseTools;
import cn.velrerix.tools.NetUtils;
import cn.velrerix.views.ProgressDialog;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 投诉建议详情
 *
 */
public class TouSjyXqActivity extends BaseActivity implements OnClickListener {
	private TextView tv_tsjyxq_tsinfo,tv_tsjyxq_tstime;
	private LinearLayout ll_tsjyxq_picture;
	private EditText tousjyxq_edt_content;
	private Button tousjyxq_btn_send;
	private LinearLayout tousjy_detail_lin;
	private LinearLayout huifunr;
	private ImageView tousjyxq_imgbtn_back;
		
	/**
	 * Set by the loader thread in initData and read only inside case 1, which is sent only when
	 * this is non-null.
	 */
	private TouSjyXqBean touSjyXqBean;
	private String TsId;
	/**
	 * Supplies the display name that addInfo shows for replies whose sender id starts with "us".
	 */
	private QueryUserInfoBean queryUserInfoBean;
	private String uId;
	private ProgressDialog dialog;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;//配置图片加载及显示选项
	private UserEngineImpl  userEngineImpl;
	private ScrollView  scrollView;

	/**
	 * Message codes: 1 renders the loaded detail, 2 starts sending a reply, and 3 shows a reply
	 * the server accepted.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				dialog.dismiss();
				tv_tsjyxq_tsinfo.setText(touSjyXqBean.getTsInfo());
				tv_tsjyxq_tstime.setText(touSjyXqBean.getCreatetime());
				final String imgUrl = touSjyXqBean.getTsImg();
				final String[] imgs = touSjyXqBean.getTsImgs();
				if(imgs!=null&&imgs.length>0){
					LinearLayout ll_horizontal = null;
					//清空LinearLayout中的子控件，防止数据重复显示
					ll_tsjyxq_picture.removeAllViews();
					for(int i=0;i<imgs.length;i++){
						final int k=i;
						// A new horizontal row starts at every index divisible by three, so seven
						// images give rows of 3, 3 and 1. Because index 0 always creates a row,
						// ll_horizontal is never null when addView runs.
						if(i%3==0){
							ll_horizontal = new LinearLayout(context);
							ll_horizontal.setOrientation(LinearLayout.HORIZONTAL);
							ll_tsjyxq_picture.addView(ll_horizontal);
						}
						//代码生成ImageView
						ImageView imgView = new ImageView(TouSjyXqActivity.this);
						imgView.setPadding(0, 10, 20, 10);
						int w = BaseTools.getWindowsWidth((Activity) context);
						// Each thumbnail is a square a third of the window width less 10 px. On a
						// 1080 px screen that is 350 × 350, with the padding inside it.
						LayoutParams params = new LayoutParams(w/3-10, w/3-10);
						imgView.setLayoutParams(params);
						imgView.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								try {
									Intent intent = new Intent(context, ImagesActivity.class);
									// Every thumbnail passes the same tsImg value; only the index
									// k tells ImagesActivity which picture was tapped.
									intent.putExtra("url", imgUrl);
									intent.putExtra("index", k);
									context.startActivity(intent);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
						//android显示网络图片第一步，获得ImageLoder对象
						imageLoader = ImageLoader.getInstance();
						imageLoader.displayImage(imgs[i], imgView, options);
						ll_horizontal.addView(imgView);
					}
				}
				List<TouSjyHfBean> huifuList = touSjyXqBean.getHuifuList();
				for (TouSjyHfBean hui:huifuList){
					String fsid = hui.getFsid();
					String fsinfo = hui.getFsinfo();
					addInfo(fsid,fsinfo);
				}
				
				// This local uId is the record owner's id and shadows the field, which holds the
				// id passed in the Intent.
				String uId = touSjyXqBean.getUid();
				if(getUserID().equals(uId)){
					tousjy_detail_lin.setVisibility(View.VISIBLE);
				}
			break;
			case 2://快速回复
				new Thread(){
					public void run() {
						HuiFuEngineImpl huifu = new HuiFuEngineImpl();
						// The reply is posted with the user id, getSqId(), the typed text and the
						// record id TsId, on a new thread so the request stays off the main
						// thread.
						ResBean res = huifu.addInfoHuiF(getUserID(), getSqId(), tousjyxq_edt_content.getText().toString(), TsId);
						// No answer (the network down) is a failure too.
						String code = res == null ? null : res.getCode();
						// Only the exact code "40000" counts as success; any other code, or a null
						// code, falls to the failure toast.
						if("40000".equals(code)){
							Message message = Message.obtain();
							message.what = 3;
							handler.sendMessage(message);
						}else{
							showToast("TouSjyXqActivity", "信息发送失败,请重试!");
						}
					};
				}.start();
			break;
			case 3:
				// The text is read again from the box, not from what was sent, and then cleared.
				// The new row uses the current user id, so addInfo places it on the right when
				// that id starts with "us".
				String fsinfo = tousjyxq_edt_content.getText().toString();
				addInfo(getUserID(),fsinfo);
				tousjyxq_edt_content.setText("");
				//滚动到底部
				scrollView.fullScroll(ScrollView.FOCUS_DOWN);
				showToast("TouSjyXqActivity", "信息发送成功!");
			break;
			default:
				break;
			}
		};
	};

	@Override
	protected void initData() {
		dialog = getLoadingDialog();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		//获取上个界面传过来的值
		Intent intent = getIntent();
		// TsId selects the record to load; uId selects whose profile is queried for reply names.
		TsId = intent.getStringExtra("tsId");
		uId = intent.getStringExtra("uId");
		new Thread() {
			public void run() {
				try {
					TouSjyEngineImpl tei = new TouSjyEngineImpl();
					touSjyXqBean = tei.getTousjyXqItemList(TsId);
					// Relies on initID having already created userEngineImpl.
					queryUserInfoBean = userEngineImpl.queryUserInfoBean(uId);
					Message msg = Message.obtain();
					// Case 1 reads touSjyXqBean, so the message is sent only when the detail
					// loaded; otherwise the dialog goes as on an error.
					if (null != touSjyXqBean) {
						msg.what = 1;
						handler.sendMessage(msg);
					} else {
						showToast("TouSjyXqActivity", "数据加载失败，请重试");
						dialog.dismiss();
					}

				} catch (Exception error) {
					error.printStackTrace();
					showToast("TouSdptActivity", "网络不给力...");
					if (dialog != null) {
						dialog.dismiss();
					}
				}
			};
		}.start();

	}

	@Override
	protected void initID() {
		tousjyxq_imgbtn_back = (ImageView) findViewById(R.id.tousjyxq_imgbtn_back);
		tousjyxq_imgbtn_back.setOnClickListener(this);
		tv_tsjyxq_tsinfo = (TextView) findViewById(R.id.tv_tsjyxq_tsinfo);
		tv_tsjyxq_tstime = (TextView) findViewById(R.id.tv_tsjyxq_tstime);
		ll_tsjyxq_picture = (LinearLayout) findViewById(R.id.ll_tsjyxq_picture);
		tousjyxq_edt_content = (EditText) findViewById(R.id.tousjyxq_edt_content);
		tousjyxq_btn_send = (Button) findViewById(R.id.tousjyxq_btn_send);
		tousjyxq_btn_send.setOnClickListener(this);
		tousjy_detail_lin = (LinearLayout) findViewById(R.id.tousjy_detail_lin);
		huifunr = (LinearLayout) findViewById(R.id.huifunr);
		scrollView = (ScrollView) findViewById(R.id.tousjy_detail_infoScrollView);
		userEngineImpl = new UserEngineImpl();
		
		imageLoader = ImageLoader.getInstance();
		// The same drawable is shown while loading, for an empty URI and on failure. Images are
		// cached in memory and on disc, and a corner radius of 0 gives square corners.
		options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.hb) //设置图片在下载期间显示的图片
			.showImageForEmptyUri(R.drawable.hb) //设置图片Uri为空或是错误的时候显示的图片
			.showImageOnFail(R.drawable.hb) //设置图片加载/解码过程中错误时候显示的图片
			.cacheInMemory(true)//设置下载的图片是否缓存在内存中
			.cacheOnDisc(true)//设置下载的图片是否缓存在SD卡中
			.considerExifParams(true) //是否考虑JPEG图像EXIF参数（旋转，翻转）
			.displayer(new RoundedBitmapDisplayer(0))//是否设置为圆角，弧度为多少
			.build();
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_tousjy_detail);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);//隐藏输入法
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tousjyxq_imgbtn_back:
			finish();
			break;
			
		case R.id.tousjyxq_btn_send:
			if (!NetUtils.isNetworkConnected(getApplicationContext())) {
				showToast("CartActivity", "网络不给力……");
				break;
			}
			String string = tousjyxq_edt_content.getText().toString();
			// Input that is empty or only whitespace is rejected before any message is sent; the
			// network check above runs first.
			if(!string.trim().equals("")){
				Message message = Message.obtain();
				message.what = 2;
				handler.sendMessage(message);
			}else{
				showToast("TouSjyXqActivity", "请填写内容!");
			}
			break;
		}
	}
	
	/**
	 * 动态添加数据
	 */
	private void addInfo(String fsid,String fsinfo){
		// The row is inflated without a parent and only attached to huifunr at the end of this
		// method.
		View convertView = LayoutInflater.from(context).inflate(R.layout.item_left_right_, null);
		TextView name = (TextView) convertView.findViewById(R.id.huiFuName);
		LinearLayout huiFuLayout = (LinearLayout) convertView.findViewById(R.id.huiFuLayout);
		TextView huiFuInfo = (TextView) convertView.findViewById(R.id.huiFuInfo);
		huiFuInfo.setText(fsinfo);
		try{
			// The test is a prefix check: ids beginning with "us" show the user's name and are
			// aligned right with the outgoing bubble. All other ids are labelled 物业 and keep the
			// layout's default alignment.
			if(fsid.indexOf("us")==0){
				name.setText(queryUserInfoBean.getName());
				name.setGravity(Gravity.RIGHT);
				huiFuLayout.setGravity(Gravity.RIGHT);
				huiFuInfo.setBackgroundResource(R.drawable.chat_to_bg_normal);
			}else{
				name.setText("物业");
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		huifunr.addView(convertView);
	}
}
