/*
 * Shows the interest tab: a rotating advert banner with one indicator dot per image, and a grid of
 * interest tiles that each open a screen once a user is logged in. A Timer task ticks every 5 s
 * and moves the banner one position forward by posting the new index to a Handler, which sets the
 * selection on the thread that created it. onPause holds the next tick waiting on the task's
 * monitor. onResume clears timeFlag, and a watcher thread polling every 1.5 s sees this and wakes
 * that tick. onDestroy cancels the timer and releases both threads.
 */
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
import cn.velrerix.adapter2.ImageAdapter;
import cn.velrerix.bean.ResBean;
import cn.velrerix.bean.UserInfoBean;
import cn.velrerix.bean2.ADBean;
import cn.velrerix.dao.AHttpClient;
import cn.velrerix.tools.FastJsonUtils;
import cn.velrerix.tools.NetUtils;
import cn.velrerix.util.StringUtils;
import cn.velrerix.views2.widgets.GuideGallery;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class InterestFragment extends BaseFragment implements View.OnClickListener {

	private HomeActivity activity;
	private Intent intent = null;
	private LinearLayout tiaozscImg,// 跳蚤市场
			yundjsImg,// 运动健身
			guangcwImg,// 广场舞
			taijqImg,// 太极拳
			chayouImg,// 茶友
			xijuImg,// 戏剧
			dushuImg,// 读书
			sheyingImg,// 摄影
			kalokImg,// kalaOK
			dapaiImg,// 打牌
			xiaqiImg,// 下棋
			qixqImg,// 骑行圈
			lvycxImg,// 旅游出行
			yinxqImg,
			wenhqImg,// 文化圈
			chihqImg;// 吃货圈

	/**
	 * Index of the dot now highlighted; changePointView turns this child back to the plain dot
	 * before marking the new one.
	 */
	private int positon = 0;
	private Thread timeThread = null;
	/**
	 * Cleared by onResume and set again by the watcher thread after each poll, so one resume wakes
	 * the waiting tick once.
	 */
	public boolean timeFlag = true;
	/**
	 * Ends the watcher loop; set only in onDestroy.
	 */
	private boolean isExit = false;
	/**
	 * Shared monitor between the Timer thread, which waits on it, and the watcher thread and
	 * onDestroy, which notify it.
	 */
	public ImageTimerTask timeTaks = null;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		// The timer starts here, before any view is bound, which is why a tick first waits 5 s
		// before touching images_ga.
		super.onCreate(savedInstanceState);

		// 创建并启动定时器线程
		setSwitchTimer();
	}

	@Override
	protected void initData() {
	}

	/**
	 * Posts to the advert list endpoint without a progress dialog. On code "40000" it reads the
	 * "rows" array out of resobj and adds each image URL to imageUrl. It then sizes the gallery to
	 * that count and sets a fresh adapter. Failures and JSON errors leave the banner as it was.
	 */
	private void getAd() {
		AHttpClient client = new AHttpClient(getActivity(),
				"advert/listsqPageWeb.ph") {

			@Override
			public void success(String result) {
				ResBean res = FastJsonUtils.parseObject(result, ResBean.class);
				// Any other code, a failed request, or a JSON error adds nothing, so the banner
				// keeps its earlier images.
				if ("40000".equals(res.getCode())) {

					String rows;
					try {
						rows = new JSONObject(res.getResobj()).getString("rows");
						List<ADBean> tempList = FastJsonUtils.parseArray(rows, ADBean.class);
						for (ADBean ad : tempList) {
							imageUrl.add(ad.getImageUrl());
						}
						images_ga.setMaxLength(imageUrl.size());
						ImageAdapter imageAdapter = new ImageAdapter(imageUrl,InterestFragment.this);
						images_ga.setAdapter(imageAdapter);
						Log.d(TAG, " imageUrl.size() ======" + imageUrl.size());

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void failed() {
			}
		};
		client.isShowDialog(false);
		client.post();
	}

	public GuideGallery images_ga;


	public List<String> urls;


	protected static final String TAG = "InterestFragment";

	public static Integer[] imgs = { R.drawable.bg, R.drawable.bgt,
		R.drawable.bg, R.drawable.bgt };

	@Override
	protected void initID() {

		// 首页图片滚动相关
		images_ga = (GuideGallery) view
				.findViewById(R.id.image_wall_gallery);
		images_ga.setImageActivity(InterestFragment.this);
		// Offline, only a placeholder background is shown, with no adapter, dots or click
		// handling.
		if (!NetUtils.isNetworkConnected(getActivity())) {
			images_ga.setBackgroundResource(R.drawable.default_pic);

		} else {
			// Online, ads come from the application's cached list. imageUrl and linkUrl are filled
			// in step, so the same index gives an ad's image and its link.
			if (AiyjApplication.getInstance().getInterestAds() != null) {
				for (ADBean ad : AiyjApplication.getInstance().getInterestAds()) {
					imageUrl.add(ad.getImageUrl());
					linkUrl.add(ad.getImageLink());
				}
				ImageAdapter imageAdapter = new ImageAdapter(imageUrl,
						InterestFragment.this);
				images_ga.setAdapter(imageAdapter);
				LinearLayout pointLinear = (LinearLayout) view
						.findViewById(R.id.gallery_point_linear);
				pointLinear.setBackgroundColor(Color.argb(0, 0, 0, 0));

				// One dot per image, so changePointView can address dots by the same index as the
				// images.
				for (int i = 0; i < imageUrl.size(); i++) {
					ImageView pointView = new ImageView(getActivity());
					pointView
							.setBackgroundResource(R.drawable.feature_point);
					pointLinear.addView(pointView);
				}

				images_ga
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							// The selected position is reduced modulo the link count. With 3
							// links, position 7 maps to link 1. Links that are empty do not start
							// ADInfoActivity.
							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {
								// 根据当前选中图片的链接进入相对应的详情界面
								int select = images_ga
										.getSelectedItemPosition()
										% linkUrl.size();
								Intent i = new Intent(getActivity(),
										ADInfoActivity.class);
								i.putExtra("url", linkUrl.get(select));
								if (StringUtils.isNotEmpty(linkUrl.get(select))) {
									startActivity(i);
								}
							}

						});
			}
		}

		tiaozscImg = (LinearLayout) view
				.findViewById(R.id.interest_ll_tiaozaoshichang);

		tiaozscImg.setOnClickListener(this);

		yundjsImg = (LinearLayout) view
				.findViewById(R.id.interest_ll_yundongjianshen);

		yundjsImg.setOnClickListener(this);

		guangcwImg = (LinearLayout) view
				.findViewById(R.id.interest_ll_guangchangwu);

		guangcwImg.setOnClickListener(this);

		taijqImg = (LinearLayout) view.findViewById(R.id.interest_ll_taijiquan);

		taijqImg.setOnClickListener(this);

		chayouImg = (LinearLayout) view.findViewById(R.id.interest_ll_chayou);

		chayouImg.setOnClickListener(this);

		xijuImg = (LinearLayout) view.findViewById(R.id.interest_ll_xiju);

		xijuImg.setOnClickListener(this);

		dushuImg = (LinearLayout) view.findViewById(R.id.interest_ll_dushu);

		dushuImg.setOnClickListener(this);

		sheyingImg = (LinearLayout) view.findViewById(R.id.interest_ll_sheying);

		sheyingImg.setOnClickListener(this);

		kalokImg = (LinearLayout) view.findViewById(R.id.interest_ll_kalaOK);

		kalokImg.setOnClickListener(this);

		dapaiImg = (LinearLayout) view.findViewById(R.id.interest_ll_dapai);

		dapaiImg.setOnClickListener(this);

		xiaqiImg = (LinearLayout) view.findViewById(R.id.interest_ll_xiaqi);

		xiaqiImg.setOnClickListener(this);

		qixqImg = (LinearLayout) view.findViewById(R.id.interest_ll_qixingquan);

		qixqImg.setOnClickListener(this);

		lvycxImg = (LinearLayout) view
				.findViewById(R.id.interest_ll_lvyouchuxing);

		lvycxImg.setOnClickListener(this);

		yinxqImg = (LinearLayout) view.findViewById(R.id.interest_ll_yinxiangquan);

		yinxqImg.setOnClickListener(this);

		wenhqImg = (LinearLayout) view.findViewById(R.id.interest_ll_wenhuaquan);

		wenhqImg.setOnClickListener(this);

		chihqImg = (LinearLayout) view.findViewById(R.id.interest_ll_chihuoquan);

		chihqImg.setOnClickListener(this);
	}

	@Override
	public int setContentView() {
		return R.layout.fragment_home_interest;
	}

	/**
	 * Kept for the framework, which re-creates fragments through the no-argument constructor;
	 * activity stays null on that path.
	 */
	public InterestFragment() {
		super();
	}

	public InterestFragment(HomeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Without a logged-in user every tile opens the login screen instead; with one, each
		// listed tile opens ZhinmjActivity.
		if (UserInfoBean.getUserInfoBean() == null) {
			intent = new Intent(getActivity(), LoginActivity.class);
			startActivity(intent);
		} else {
			switch (v.getId()) {
			case R.id.interest_ll_tiaozaoshichang:
				goActivity(ZhinmjActivity.class);
				break;
			case R.id.interest_ll_yundongjianshen:
				goActivity(ZhinmjActivity.class);
				break;
			case R.id.interest_ll_guangchangwu:
				goActivity(ZhinmjActivity.class);
				break;
			case R.id.interest_ll_taijiquan:
				goActivity(ZhinmjActivity.class);
				break;
			case R.id.interest_ll_chayou:
				goActivity(ZhinmjActivity.class);
				break;
			case R.id.interest_ll_xiju:
				goActivity(ZhinmjActivity.class);
				break;
			case R.id.interest_ll_dushu:
				goActivity(ZhinmjActivity.class);
				break;
			case R.id.interest_ll_sheying:
				goActivity(ZhinmjActivity.class);
				break;
			case R.id.interest_ll_kalaOK:
				goActivity(ZhinmjActivity.class);
				break;
			case R.id.interest_ll_dapai:
				goActivity(ZhinmjActivity.class);
				break;
			case R.id.interest_ll_xiaqi:
				goActivity(ZhinmjActivity.class);
				break;
			case R.id.interest_ll_qixingquan:
				goActivity(ZhinmjActivity.class);
				break;
			case R.id.interest_ll_lvyouchuxing:
				goActivity(ZhinmjActivity.class);
				break;
			case R.id.interest_ll_yinxiangquan:
				goActivity(ZhinmjActivity.class);
				break;
			case R.id.interest_ll_wenhuaquan:
				goActivity(ZhinmjActivity.class);
				break;
			case R.id.interest_ll_chihuoquan:
				goActivity(ZhinmjActivity.class);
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
		// Flags the watcher thread, which within about 1.5 s sets timeCondition and wakes a tick
		// left waiting by onPause.
		timeFlag = false;
		Log.d(TAG, "onResume");
	}


	@Override
	public void onPause() {
		super.onPause();
		Log.d(TAG, "onPause");
		// Needs onCreate to have made timeTaks; the next tick after this waits on the task instead
		// of moving the banner.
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

	// 指示图片切换到某一点
	public void changePointView(int cur) {

		// Looks up the dot row through the fragment's root view, before the local name below
		// shadows that field.
		LinearLayout pointLinear = (LinearLayout) view
				.findViewById(R.id.gallery_point_linear);
		View view = pointLinear.getChildAt(positon);
		View curView = pointLinear.getChildAt(cur);

		// If either index has no dot, for example when no ads were loaded, nothing changes and
		// positon keeps its old value.
		if (view != null && curView != null) {
			ImageView pointView = (ImageView) view;
			ImageView curPointView = (ImageView) curView;

			pointView.setBackgroundResource(R.drawable.feature_point);
			curPointView.setBackgroundResource(R.drawable.feature_point_cur);
			positon = cur;
		}
	}

	private void setSwitchTimer() {
		timeTaks = new ImageTimerTask();
		// First tick 5 s after scheduling, then every 5 s at fixed rate on the Timer's own thread.
		autoGallery.scheduleAtFixedRate(timeTaks, 5000, 5000);

		// 创建定时器线程
		timeThread = new Thread() {
			public void run() {
				while (!isExit) {
					try {
						Thread.sleep(1500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// Releases a waiting tick only when onResume has cleared timeFlag since the
					// last poll.
					synchronized (timeTaks) {
						if (!timeFlag) {
							timeTaks.timeCondition = true;
							timeTaks.notifyAll();
						}
					}
					// Reset outside the lock, so a resume landing between the check and this line
					// is lost until the next one.
					timeFlag = true;
				}
			}
		};
		timeThread.start();
	}

	/**
	 * Tick body: waits while timeCondition is false, then asks for the next banner position.
	 */
	public class ImageTimerTask extends TimerTask {

		public volatile boolean timeCondition = true;

		@Override
		public void run() {
			synchronized (this) {
				// Loops so that a wake-up while the flag is still false waits again; onDestroy
				// sets the flag before notifying so that a waiting tick can finish.
				while (!timeCondition) {
					try {
						Thread.sleep(100);
						this.wait();
					} catch (InterruptedException e) {
						// Clears the interrupt status and goes back to checking the flag.
						Thread.interrupted();
					}
				}
			}
			try {

				// Next position is the current selection plus one, so a banner at 2 is sent 3;
				// errors here are only logged.
				gallerypisition = images_ga.getSelectedItemPosition() + 1;
				Log.d(TAG, gallerypisition + "");

				Message msg = new Message();
				Bundle data = new Bundle();
				data.putInt("pos", gallerypisition);
				msg.setData(data);
				msg.what = 7;
				// Message code 7 with the position under "pos"; the handler reads only "pos".
				handler.sendMessage(msg);

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Created with the fragment, so it exists by the time onCreate schedules on it; after cancel
	 * in onDestroy it takes no new tasks.
	 */
	Timer autoGallery = new Timer();



	/**
	 * Filled in initID or getAd and never cleared here, so calling both appends the second set
	 * after the first.
	 */
	List<String> imageUrl = new ArrayList<String>();
	List<String> linkUrl = new ArrayList<String>();

	private int gallerypisition = 0;

	/**
	 * 更新图片视图
	 */
	private Handler handler = new Handler() {

		// Runs on the Handler's thread and moves the gallery to the position the tick computed.
		@Override
		public void handleMessage(Message msg) {
			images_ga.setSelection(msg.getData().getInt("pos"));
		}

	};

}
