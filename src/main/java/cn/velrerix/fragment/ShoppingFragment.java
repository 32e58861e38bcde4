package cn.velrerix.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.velrerix.AiyjApplication;
import cn.velrerix.HomeActivity;
import cn.velrerix.R;
import cn.velrerix.activity.LoginActivity;
import cn.velrerix.activity.ZhinmjActivity;
import cn.velrerix.activity2.ADInfoActivity;
import cn.velrerix.activity2.SongcfwFClassifyActivity;
import cn.velrerix.adapter2.ImageAdapter;
import cn.velrerix.bean.UserInfoBean;
import cn.velrerix.bean2.ADBean;
import cn.velrerix.tools.NetUtils;
import cn.velrerix.util.StringUtils;
import cn.velrerix.views.ClickImageView;
import cn.velrerix.views2.widgets.GuideGallery;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @desc 购物
 */
@SuppressLint("ValidFragment")
public class ShoppingFragment extends BaseFragment implements View.OnClickListener {
	private static final String TAG = "ShoppingFragment";

	private HomeActivity activity;
	private Intent intent = null;

	private ClickImageView chaoshiImg, // 超市
			shuiguoImg, // 水果
			shucaiImg, // 蔬菜
			chachengImg, // 茶城
			fuzhuangzhekouImg, // 服装折扣
			jiadianImg, // 家电
			chongwuchaoshiImg, // 宠物超市
			jiajuzhanxiaoImg, // 家具展销
			qichexiaoshouImg, // 汽车销售
			jujiayongpinImg; // 居家用品

	private int positon = 0; // 高亮点
	private Thread timeThread = null;
	public boolean timeFlag = true;
	private boolean isExit = false;
	public GuideGallery images_ga;
	public ImageTimerTask timeTaks = null; // 定时器变量
	private int gallerypisition = 0;
	Timer autoGallery = new Timer();

	/**
	 * imageUrl and linkUrl are parallel lists, one entry each per ad.
	 */
	List<String> imageUrl = new ArrayList<String>();
	List<String> linkUrl = new ArrayList<String>();

	public ShoppingFragment() {
		super();
	}

	public ShoppingFragment(HomeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 创建并启动定时器线程
		setSwitchTimer();
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initID() {
		images_ga = (GuideGallery) view.findViewById(R.id.image_wall_gallery);
		images_ga.setImageActivity(this);

		// The shop ads are the ones WelcomeActivity stored from advert/listwyPageWeb.ph. Offline,
		// only the default picture shows.
		if (!NetUtils.isNetworkConnected(getActivity())) {
			images_ga.setBackgroundResource(R.drawable.default_pic);
		} else {
			if (AiyjApplication.getInstance().getShopAds() != null) {
				for (ADBean ad : AiyjApplication.getInstance().getShopAds()) {
					imageUrl.add(ad.getImageUrl());
					linkUrl.add(ad.getImageLink());
				}
				ImageAdapter imageAdapter = new ImageAdapter(imageUrl, this);
				images_ga.setAdapter(imageAdapter);

				// 点容器
				LinearLayout pointLinear = (LinearLayout) view.findViewById(R.id.gallery_point_linear);
				pointLinear.setBackgroundColor(Color.argb(0, 0, 0, 0));
				// 向点容器中添加点，顺序与 imageUrl 一致
				for (int i = 0; i < imageUrl.size(); i++) {
					ImageView pointView = new ImageView(getActivity());
					pointView.setBackgroundResource(R.drawable.feature_point);
					pointLinear.addView(pointView);
				}

				images_ga.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
						// 根据当前选中图片的链接进入相对应的详情界面
						int select = images_ga.getSelectedItemPosition() % linkUrl.size();
						Intent i = new Intent(getActivity(), ADInfoActivity.class);
						i.putExtra("url", linkUrl.get(select));
						// Ads with an empty link open nothing.
						if (StringUtils.isNotEmpty(linkUrl.get(select))) {
							startActivity(i);
						}
					}
				});
			}
		}

		chaoshiImg = (ClickImageView) view.findViewById(R.id.shopping_chaoshi);
		shuiguoImg = (ClickImageView) view.findViewById(R.id.shopping_shuiguo);
		shucaiImg = (ClickImageView) view.findViewById(R.id.shopping_shucai);
		chachengImg = (ClickImageView) view.findViewById(R.id.shopping_chacheng);
		fuzhuangzhekouImg = (ClickImageView) view.findViewById(R.id.shopping_fuzhuangzhekou);
		jiadianImg = (ClickImageView) view.findViewById(R.id.shopping_jiadian);
		chongwuchaoshiImg = (ClickImageView) view.findViewById(R.id.shopping_chongwuchaoshi);
		jiajuzhanxiaoImg = (ClickImageView) view.findViewById(R.id.shopping_jiajuzhanxiao);
		qichexiaoshouImg = (ClickImageView) view.findViewById(R.id.shopping_qichexiaoshou);
		jujiayongpinImg = (ClickImageView) view.findViewById(R.id.shopping_jujiayongpin);

		chaoshiImg.setOnClickListener(this);
		shuiguoImg.setOnClickListener(this);
		shucaiImg.setOnClickListener(this);
		chachengImg.setOnClickListener(this);
		fuzhuangzhekouImg.setOnClickListener(this);
		jiadianImg.setOnClickListener(this);
		chongwuchaoshiImg.setOnClickListener(this);
		jiajuzhanxiaoImg.setOnClickListener(this);
		qichexiaoshouImg.setOnClickListener(this);
		jujiayongpinImg.setOnClickListener(this);
	}

	@Override
	public int setContentView() {
		return R.layout.fragment_home_shopping;
	}

	@Override
	public void onClick(View v) {
		// A user who is not logged in is sent to login whichever tile was clicked.
		if (UserInfoBean.getUserInfoBean() == null) {
			intent = new Intent(getActivity(), LoginActivity.class);
			startActivity(intent);
		} else {
			switch (v.getId()) {
			case R.id.shopping_shucai:
				// 蔬菜：送菜服务分类
				goActivity(SongcfwFClassifyActivity.class);
				break;
			case R.id.shopping_chaoshi:
			case R.id.shopping_shuiguo:
			case R.id.shopping_chacheng:
			case R.id.shopping_fuzhuangzhekou:
			case R.id.shopping_jiadian:
			case R.id.shopping_chongwuchaoshi:
			case R.id.shopping_jiajuzhanxiao:
			case R.id.shopping_qichexiaoshou:
			case R.id.shopping_jujiayongpin:
				// 暂未开放
				goActivity(ZhinmjActivity.class);
				break;
			default:
				break;
			}
		}
	}

	private void goActivity(Class clazz) {
		Intent intent = new Intent(getActivity(), clazz);
		startActivity(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The watcher thread sees this within about 1500 ms and wakes the timer task.
		timeFlag = false;
		Log.d(TAG, "onResume");
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.d(TAG, "onPause");
		// The next timer tick blocks in wait() until a later resume wakes it.
		timeTaks.timeCondition = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Ends the slide timer and its watcher thread. A tick that the pause left waiting is woken
		// to finish, or the Timer's thread would wait for ever.
		autoGallery.cancel();
		synchronized (timeTaks) {
			isExit = true;
			timeTaks.timeCondition = true;
			timeTaks.notifyAll();
		}
	}

	/**
	 * 改变高亮点的位置
	 */
	public void changePointView(int cur) {
		LinearLayout pointLinear = (LinearLayout) view.findViewById(R.id.gallery_point_linear);
		View preView = pointLinear.getChildAt(positon);
		View curView = pointLinear.getChildAt(cur);
		if (preView != null && curView != null) {
			// 将以前位置的点设置成未选中，当前位置的点设置成选中
			preView.setBackgroundResource(R.drawable.feature_point);
			curView.setBackgroundResource(R.drawable.feature_point_cur);
			positon = cur;
		}
	}

	/**
	 * The timer task fires every 5000 ms after a 5000 ms delay but blocks while timeCondition is
	 * false; timeThread polls every 1500 ms and releases it after onResume or a touch.
	 */
	private void setSwitchTimer() {
		timeTaks = new ImageTimerTask();
		autoGallery.scheduleAtFixedRate(timeTaks, 5000, 5000);

		timeThread = new Thread() {
			@Override
			public void run() {
				while (!isExit) {
					try {
						Thread.sleep(1500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					synchronized (timeTaks) {
						if (!timeFlag) {
							timeTaks.timeCondition = true;
							timeTaks.notifyAll();
						}
					}
					timeFlag = true;
				}
			}
		};
		timeThread.start();
	}

	public class ImageTimerTask extends TimerTask {
		/**
		 * Written on the UI and watcher threads, read on the Timer thread.
		 */
		public volatile boolean timeCondition = true;

		@Override
		public void run() {
			synchronized (this) {
				while (!timeCondition) {
					try {
						Thread.sleep(100);
						wait();
					} catch (InterruptedException e) {
						Thread.interrupted();
					}
				}
			}
			// images_ga is still null if the task fires before initID; the catch keeps the Timer
			// alive.
			try {
				gallerypisition = images_ga.getSelectedItemPosition() + 1;
				Log.d(TAG, "" + gallerypisition);
				Message msg = new Message();
				Bundle data = new Bundle();
				data.putInt("pos", gallerypisition);
				msg.setData(data);
				msg.what = 7;
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 更新图片视图，在主线程执行
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			images_ga.setSelection(msg.getData().getInt("pos"));
		}
	};
}
