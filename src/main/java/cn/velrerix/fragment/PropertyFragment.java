/*
 * Runs a property-services home tab with three parts: a community ad carousel, a grid of service
 * tiles whose icons and taps follow server-sent switches, and a badge (sqsywyfw) whose image and
 * tap action follow the user's sheqstate. A worker thread, the carousel timer and some AHttpClient
 * callbacks send their results to one Handler keyed by message code, and that Handler opens
 * screens, shows dialogs and moves the carousel. A java.util.Timer ticks every 5 s to advance the
 * carousel. onPause makes those ticks block on the task's monitor, and a watcher thread releases
 * them after onResume clears timeFlag. While sheqstate is 1, a 15-second poll queries the user's
 * status until it turns 2 or 4, then stores it and redraws the badge.
 */
package cn.velrerix.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velrerix.HomeActivity;
import cn.velrerix.R;
import cn.velrerix.activity.FeiYjnActivity;
import cn.velrerix.activity.GongCwxActivity;
import cn.velrerix.activity.GongGaoLanActvity;
import cn.velrerix.activity.LoginActivity;
import cn.velrerix.activity.ShengQingKaiTongAvtivity;
import cn.velrerix.activity.TouSjyActivity;
import cn.velrerix.activity.UpdatePassActivity;
import cn.velrerix.activity.WuYtzActivity;
import cn.velrerix.activity.YingJszActivity;
import cn.velrerix.activity.ZhinmjActivity;
import cn.velrerix.activity.ZongJlztcActivity;
import cn.velrerix.activity2.ADInfoActivity;
import cn.velrerix.adapter2.ImageAdapter;
import cn.velrerix.bean.GetPhoneBean;
import cn.velrerix.bean.ResBean;
import cn.velrerix.bean.UserInfoBean;
import cn.velrerix.bean2.ADBean;
import cn.velrerix.bean2.EightBtnStateBean;
import cn.velrerix.dao.AHttpClient;
import cn.velrerix.engine.UpdateEngine;
import cn.velrerix.engine.UserEngine;
import cn.velrerix.engine.impl.UpdateEngineImpl;
import cn.velrerix.engine.impl.UserEngineImpl;
import cn.velrerix.engine.impl.YingjszEngineImpl;
import cn.velrerix.tools.FastJsonUtils;
import cn.velrerix.tools.NetUtils;
import cn.velrerix.util.StringUtils;
import cn.velrerix.views.ClickImageView;
import cn.velrerix.views2.widgets.GuideGallery;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Home-tab fragment for property services. The HomeActivity constructor and onCreate set activity,
 * context and layoutInflater, which initData, onClick and both dialogs use without null checks.
 */
@SuppressLint("ValidFragment")
public class PropertyFragment extends BaseFragment implements View.OnClickListener {

	private static final String TAG = "PropertyFragment";
	private HomeActivity activity;
	private Context context;
	private LayoutInflater layoutInflater;
	
	
	
	/**
	 * Shared by onClick, the handler and the dialog buttons; each use overwrites it just before
	 * startActivity, so it carries nothing between taps.
	 */
	private Intent intent = null;
	/**
	 * Holds whichever bottom dialog was shown last, phone chooser or settings sheet; handler
	 * message 4 and the dialog buttons dismiss or cancel this field, so opening one dialog
	 * replaces the other's reference.
	 */
	private Dialog dialog;
	/**
	 * Set true by the status poll once sheqstate turns 2 or 4, which makes the next poll tick
	 * stop; timer() resets it to false when it starts.
	 */
	private Boolean isPass = false;
	/**
	 * True while the status poll is scheduled; onStart checks it so that a second loop is not
	 * started beside a running one.
	 */
	private Boolean isRunning = false;
	private YingjszEngineImpl yei;
	public List<String> urls;
									
	/**
	 * Replaced by the parsed ad list on each successful ad fetch; imageUrl and linkUrl are filled
	 * from it in the same order.
	 */
	private List<ADBean> tempList = new ArrayList<ADBean>();
	/**管家服务图标 start**/
	private LinearLayout linTsjy;
	private LinearLayout linGcwx;
	private LinearLayout linWytz;
	private LinearLayout linFyjn;
	private LinearLayout linZnmj;
	private LinearLayout linGgl;
	private LinearLayout linZjlztc;
	private LinearLayout linYjan;
	/**
	 * 房客口令图标
	 */
	private LinearLayout fkkmImg;
	/**
	 * 邻里圈图标
	 */
	private LinearLayout xqtsImg;
	/**
	 * 充值缴费图标
	 */
	private LinearLayout cwhlImg;
	
	
	
	private ImageView imgTousjy;
	private ImageView imgGongcwx;
	private ImageView imgWuytz;
	private ImageView imgFeiyjn;
	private ImageView imgZhinmj;
	private ImageView imgGonggl;
	private ImageView imgFuwjd;
	private ImageView imgYingjan;
	
	/**
	 * Snapshot of the global UserInfoBean taken by isPass(); onClick's gate and the status poll
	 * read this field rather than the global, so they see the state from the last isPass() call.
	 */
	private UserInfoBean userInfoBean;
	private ImageView societyIntroduceView;	
	/**
	 * Badge showing the user's application state; isPass() and onActivityResult swap its image,
	 * its visibility and its click listener.
	 */
	private ClickImageView sqsywyfw;
	private TextView mCommunityName;
	/**
	 * Carousel; the timer task and handler message 7 drive its selection, and getCommunityAd gives
	 * it an adapter and item-click handling.
	 */
	public GuideGallery images_ga;
	private ImageAdapter imageAdapter;
	public static Integer[] imgs = {R.drawable.bg,R.drawable.bgt, R.drawable.bg,R.drawable.bgt };
	
	public PropertyFragment() {
		super();
	}
	
	/**
	 * Only this constructor sets activity before onCreate; the no-argument constructor leaves
	 * these fields for onCreate to fill.
	 */
	public PropertyFragment(HomeActivity activity) {
		this.activity = activity;
		context = activity;
		layoutInflater = LayoutInflater.from(context);
	}


	
	/**
	 * Refreshes the badge, then loads ads only when the device is online and a user is logged in;
	 * otherwise the gallery gets a placeholder background. Button switches and the community name
	 * need a community id from the activity. A null name hides the text view, and setText still
	 * runs with null.
	 */
	@Override
	protected void initData() {
		isPass();
		if (NetUtils.isNetworkConnected(context) && UserInfoBean.getUserInfoBean() != null) {
				getCommunityAd();
		} else {
			images_ga.setBackgroundResource(R.drawable.default_pic);
		}
		
	
		if (activity.getSqId() != null) {
				getBtnType();
			if (activity.getSqName()==null) {
				mCommunityName.setVisibility(View.INVISIBLE);
			}
			mCommunityName.setText(activity.getSqName());
		}
	}
	
	
	/**
	 * Both launches of the application screen end here. Code 1000 comes from the sheqstate 4 badge
	 * listener and handler message 5, and code 2000 from the sheqstate 0 or 3 listener. Result
	 * 1001 shows the pending image and removes the badge's listener. Result 1002 only restores an
	 * image and keeps the listener. Clearing isPass keeps a running poll from stopping on its next
	 * tick.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1000 && resultCode == 1001) {
			Log.d(">>>>>>>>>>>>>>>>>>>>>>>>>>","sssssssssss");
			sqsywyfw.setImageResource(R.drawable.zzddwysh);
			sqsywyfw.setVisibility(View.VISIBLE);
			sqsywyfw.setOnClickListener(null);
			isPass=false;
		}
		
		if (requestCode == 1000&&resultCode == 1002) {
			sqsywyfw.setImageResource(R.drawable.cxsq);
			sqsywyfw.setVisibility(View.VISIBLE);
		}
		if (requestCode==2000&&resultCode==1002) {
			sqsywyfw.setImageResource(R.drawable.sqsywyfw);
			sqsywyfw.setVisibility(View.VISIBLE);
		}
		if (requestCode==2000&&resultCode==1001) {
			sqsywyfw.setImageResource(R.drawable.zzddwysh);
			sqsywyfw.setVisibility(View.VISIBLE);
			sqsywyfw.setOnClickListener(null);
			isPass=false;
		}
	}

	/**
	 * Binds views from the inflated layout held in view. All eleven tiles, the badge and the two
	 * header buttons share this fragment's onClick; isPass() and getBtnType may later replace some
	 * of those listeners.
	 */
	@Override
	protected void initID() {
		linTsjy = (LinearLayout) view.findViewById(R.id.property_tsjyImg);
		linGcwx = (LinearLayout) view.findViewById(R.id.property_gcwxImg);
		linWytz = (LinearLayout) view.findViewById(R.id.property_wytzImg);
		linFyjn = (LinearLayout) view.findViewById(R.id.property_fyjnImg);
		linZnmj = (LinearLayout) view.findViewById(R.id.property_znmjImg);
		linGgl = (LinearLayout) view.findViewById(R.id.property_gglImg);
		linZjlztc = (LinearLayout) view.findViewById(R.id.property_zjlztcImg);
		

		fkkmImg = (LinearLayout) view.findViewById(R.id.property_fkkmImg);
		xqtsImg = (LinearLayout) view.findViewById(R.id.property_xqtsImg);
		cwhlImg = (LinearLayout) view.findViewById(R.id.property_cwhlImg);
		
		linYjan = (LinearLayout) view.findViewById(R.id.property_yjanImg);
		sqsywyfw = (ClickImageView) view.findViewById(R.id.property_sqsywyfw);
		ImageButton wuyfw_imgbtn_phone = (ImageButton) view
				.findViewById(R.id.wuyfw_imgbtn_phone);
		ImageButton wuyfw_imgbtn_settings = (ImageButton) view
				.findViewById(R.id.wuyfw_imgbtn_settings);
		linTsjy.setOnClickListener(this);
		linGcwx.setOnClickListener(this);
		linWytz.setOnClickListener(this);
		linFyjn.setOnClickListener(this);
		linZnmj.setOnClickListener(this);
		linGgl.setOnClickListener(this);
		linZjlztc.setOnClickListener(this);
		linYjan.setOnClickListener(this);
		
		fkkmImg.setOnClickListener(this);
		xqtsImg.setOnClickListener(this);
		cwhlImg.setOnClickListener(this);
		

		sqsywyfw.setOnClickListener(this);
		wuyfw_imgbtn_phone.setOnClickListener(this);
		wuyfw_imgbtn_settings.setOnClickListener(this);
		
		// Icons whose drawables getBtnType switches between normal and greyed variants; imgFuwjd
		// sits inside the zjlztc tile.
		imgTousjy = (ImageView) view.findViewById(R.id.property_imgv_tsjyImg);
		imgGongcwx = (ImageView) view.findViewById(R.id.property_imgv_gcwxImg);
		imgWuytz = (ImageView) view.findViewById(R.id.property_imgv_wytzImg);
		imgFeiyjn = (ImageView) view.findViewById(R.id.property_imgv_fyjnImg);
		imgZhinmj = (ImageView) view.findViewById(R.id.property_imgv_znmjImg);
		imgGonggl = (ImageView) view.findViewById(R.id.property_imgv_gglImg);
		imgFuwjd = (ImageView) view.findViewById(R.id.property_imgv_zjlztcImg);
		imgYingjan = (ImageView) view.findViewById(R.id.property_imgv_yjanImg);
		
		societyIntroduceView = (ImageView) view.findViewById(R.id.property_shequ_imgview);
		
		mCommunityName = (TextView)view.findViewById(R.id.property_txt_communityName);
		
		images_ga = (GuideGallery)view.findViewById(R.id.image_wall_gallery);
		images_ga.setImageActivity(this);
	}

	@Override
	public int setContentView() {
		return R.layout.fragment_home_property;
	}

	/**
	 * With no logged-in user, every tap, whatever its view, opens the login screen. The phone and
	 * settings buttons work for any logged-in user. All other views need userInfoBean.sheqstate ==
	 * 2. The badge's id has no inner case, so with state 2 the badge does nothing through here,
	 * and any other state shows the not-opened toast.
	 */
	@Override
	public void onClick(View v) {
		if (UserInfoBean.getUserInfoBean() == null) {
			intent = new Intent(getActivity(),LoginActivity.class);
			startActivity(intent);
			
		} else {
			switch (v.getId()) {
			case R.id.wuyfw_imgbtn_phone:
				// The phone lookup runs off the UI thread; a non-null result goes to the handler
				// as message 3, which builds the chooser dialog on the handler's thread.
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							UpdateEngine update = new UpdateEngineImpl();
							GetPhoneBean phoneBean = update.getPhone(activity.getSqId());
							if (phoneBean != null) {
								Message msg = Message.obtain();
								msg.obj = phoneBean;
								msg.what = 3;
								handler.sendMessage(msg);
							}else {
								activity.showToast("HomeActivity", "网络不给力...");
							}
						} catch (Exception e) {
							e.printStackTrace();
							activity.showToast("HomeActivity", "网络不给力...");
						}
						
					}
				}).start();
				break;
			case R.id.wuyfw_imgbtn_settings:
				exitDialog();
				break;
			default:

				// Reads the snapshot from the last isPass() call, not a fresh global, so a state
				// stored by the poll counts here only after isPass() has run.
				if (userInfoBean.sheqstate == 2) {
					switch (v.getId()) {
					case R.id.property_tsjyImg:
						intent = new Intent(getActivity(),
								TouSjyActivity.class);
						startActivity(intent);
						break;
					case R.id.property_gcwxImg:
						intent = new Intent(getActivity(),
								GongCwxActivity.class);
						startActivity(intent);
						break;
					case R.id.property_wytzImg:
						intent = new Intent(getActivity(),
								WuYtzActivity.class);
						startActivity(intent);
						break;
					case R.id.property_yjanImg:
						// The emergency tile first queries the server for this user. Code 40000
						// asks for confirmation and then sends through yingjxxSend. Code 40004
						// goes through handler message 2 to YingJszActivity. Any other code or a
						// failed request does nothing.
						final Message msg = Message.obtain();
						AHttpClient cli = new AHttpClient(getActivity(), "yingji/query.ph") {
							
							@Override
							public void success(String result) 

							{
								ResBean res = FastJsonUtils.parseObject(result, ResBean.class);
								if ("40000".equals(res.getCode())) {
									AlertDialog.Builder builder = new AlertDialog.Builder(PropertyFragment.this.context);
									builder.setTitle("提示");
									builder.setMessage("您确定要发送应急信息吗？");
									builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
										
										@Override
										public void onClick(DialogInterface dialog, int which) {
											yingjxxSend();
										}
									});
									builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
										
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									});
									builder.create().show();
								} else if ("40004".equals(res.getCode())) {
									msg.what = 2;
									PropertyFragment.this.handler.sendMessage(msg);
								}
							}
							
							@Override
							public void failed() {
								
							}
						};
						cli.isShowDialog(false);
						cli.addParameter("uId", activity.getUserID());
						cli.post();
						break;
					case R.id.property_zjlztcImg:
						intent = new Intent(getActivity(),
								ZongJlztcActivity.class);
						startActivity(intent);
						break;
					case R.id.property_fyjnImg:
						intent = new Intent(getActivity(),
								FeiYjnActivity.class);
						startActivity(intent);
						break;
					case R.id.property_znmjImg:
						intent = new Intent(getActivity(),
								ZhinmjActivity.class);
						startActivity(intent);
						break;
					case R.id.property_gglImg:
						intent = new Intent(getActivity(),
								GongGaoLanActvity.class);
						startActivity(intent);
						break;
					
					
					/*****房客口令服务****/
					
					case R.id.property_fkkmImg:
						// This tile and the two below open the same ZhinmjActivity as the znmj
						// tile.
						intent = new Intent(getActivity(),
								ZhinmjActivity.class);
						startActivity(intent);
						break;
						
					/*****邻里圈服务****/	
							
					case R.id.property_xqtsImg:
						intent = new Intent(getActivity(),
								ZhinmjActivity.class);
						startActivity(intent);
						break;
					
					/*****充值缴费服务****/
					case R.id.property_cwhlImg:
						intent = new Intent(getActivity(),
								ZhinmjActivity.class);
						startActivity(intent);
						break;
					
					default:
						break;
					}
				} else {
					 activity.showToast("PropertyFragment", "您还未开通物业服务！");
				}

				break;
			}
		}
	}
		

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The system restores this fragment through the no-argument constructor, so the fields
		// come from the activity it is attached to.
		activity = (HomeActivity) getActivity();
		context = activity;
		layoutInflater = LayoutInflater.from(context);
		// One timer and one watcher thread start per onCreate; onDestroy stops both.
		setSwitchTimer();
	}

	/**
	 * Starts the status poll only for a logged-in user whose global sheqstate is 1, and only when
	 * no poll is already scheduled.
	 */
	@Override
	public void onStart() {
		super.onStart();
		if (UserInfoBean.getUserInfoBean() != null) {
			if (UserInfoBean.getUserInfoBean().getSheqstate() == 1) {
				
				if (!isRunning) {
					Log.d("man===", "timer isRunning===");
					timer();
				}
			}
		}
	}

	/**
	 * Clearing timeFlag is the resume signal. Within about 1.5 s the watcher thread sees it, sets
	 * timeCondition and wakes any tick that onPause left waiting.
	 */
	@Override
	public void onResume() {
		super.onResume();
		timeFlag = false;
	}
	
	/**
	 * With timeCondition false, the next 5-second tick blocks inside ImageTimerTask.run, so the
	 * carousel stops advancing until onResume's signal reaches the watcher.
	 */
	@Override
	public void onPause() {
		super.onPause();
		Log.d(TAG, "onPause");
		timeTaks.timeCondition = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Ends the carousel timer and its watcher thread. A tick that the pause left waiting is
		// woken to finish, or the Timer's thread would wait for ever.
		autoGallery.cancel();
		synchronized (timeTaks) {
			isExit = true;
			timeTaks.timeCondition = true;
			timeTaks.notifyAll();
		}
	}
	
	/**
	 * Results from the phone lookup thread, the carousel timer and some HTTP callbacks reach the
	 * UI here, chosen by msg.what: 1 sent toast, 2 open YingJszActivity, 3 phone chooser, 4 dial
	 * the number in msg.obj and close the dialog, 5 open the application screen with request 1000,
	 * 6 show the gxqwktwyfu badge, 7 select the carousel item in the pos extra. Created without a
	 * Looper argument, it posts to the looper of the thread that constructs the fragment.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				activity.showToast("PropertyFragment", "您的应急信息已发送！");
				break;
			case 2:
				intent = new Intent(getActivity(), YingJszActivity.class);
				startActivity(intent);
				break;

			case 3:
				GetPhoneBean phoneBean = (GetPhoneBean) msg.obj;
				showDialog(phoneBean);
				break;
			case 4:
				String phone = (String) msg.obj;
				// ACTION_DIAL opens the dialer with the number filled in rather than placing the
				// call; dialog here is the phone chooser that sent the message.
				intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
				context.startActivity(intent);
				dialog.dismiss();
				break;
			case 5:
				Intent intent = new Intent(context,ShengQingKaiTongAvtivity.class);
				startActivityForResult(intent, 1000);
				break;
			case 6:
				sqsywyfw.setImageResource(R.drawable.gxqwktwyfu);
				sqsywyfw.setVisibility(View.VISIBLE);
				break;
			
			case 7:
				
				// pos comes from ImageTimerTask, which adds one to the current selection, so each
				// tick steps the gallery forward one item.
				images_ga.setSelection(msg.getData().getInt("pos"));
				break;
				
			default:
				break;
			}
		}
	};


	/**
	 * Builds the bottom chooser from the lookup result. One button dials getHuphone and the other
	 * getPhone, both through message 4, so dialing and dismissal happen in the handler. Any
	 * exception while building is printed and no dialog appears.
	 */
	private void showDialog(final GetPhoneBean phoneBean) {
		try {
			View view = layoutInflater.inflate(R.layout.home_phone_choose_dialog, null);
			Button wydh = (Button) view.findViewById(R.id.wydh);
			wydh.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Message msg = Message.obtain();
					msg.obj = phoneBean.getHuphone();
					msg.what = 4;
					handler.sendMessage(msg);
				}
			});
			Button ptdh = (Button) view.findViewById(R.id.ptdh);
			ptdh.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Message msg = Message.obtain();
					msg.obj = phoneBean.getPhone();
					msg.what = 4;
					handler.sendMessage(msg);
				}
			});
			Button cancel = (Button) view.findViewById(R.id.cancel);
			cancel.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					dialog.cancel();
				}
			});
			// Stored in the shared dialog field, which message 4 and this dialog's cancel button
			// use.
			dialog = new Dialog(context, R.style.transparentFrameWindowStyle);
			dialog.setContentView(view, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			Window window = dialog.getWindow();
			window.setWindowAnimations(R.style.main_menu_animstyle);

			WindowManager.LayoutParams wl = window.getAttributes();
			wl.x = 0;
			// y is set to the display height and width to MATCH_PARENT; onWindowAttributesChanged
			// applies these before show.
			wl.y = activity.getWindowManager().getDefaultDisplay().getHeight();
			wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
			wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			dialog.onWindowAttributesChanged(wl);
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a settings sheet with four buttons. One opens YingJszActivity and dismisses the
	 * sheet. One opens UpdatePassActivity with the phone extra set true and leaves the sheet open.
	 * One logs out, cancels and opens login, and the last cancels. The sheet replaces the shared
	 * dialog field, and its window setup matches showDialog's.
	 */
	private void exitDialog() {
		try {
			View view = layoutInflater.inflate(R.layout.home_exit_choose_dialog,
					null);
			Button upyingjinfo = (Button) view.findViewById(R.id.upyingjinfo);
			upyingjinfo.setOnClickListener(new android.view.View.OnClickListener()
			
			{

				@Override
				public void onClick(View v) {
					intent = new Intent(getActivity(), YingJszActivity.class);
					startActivity(intent);
					dialog.dismiss();
				}
			});
			Button uppass = (Button) view.findViewById(R.id.uppass);
			uppass.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					intent = new Intent(getActivity(), UpdatePassActivity.class);
					intent.putExtra("phone", true);
					startActivity(intent);
					
				}
			});
			Button exit = (Button) view.findViewById(R.id.exit);
			exit.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					activity.exitUser();
					activity.showToast("HomeActivity", "用户退出成功");
					dialog.cancel();
					
					intent = new Intent(getActivity(), LoginActivity.class);
					startActivity(intent);
				}
			});
			Button cancel = (Button) view.findViewById(R.id.cancel);
			cancel.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					dialog.cancel();
				}
			});
			dialog = new Dialog(context, R.style.transparentFrameWindowStyle);
			dialog.setContentView(view, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			Window window = dialog.getWindow();
			window.setWindowAnimations(R.style.main_menu_animstyle);

			WindowManager.LayoutParams wl = window.getAttributes();
			wl.x = 0;
			wl.y = activity.getWindowManager().getDefaultDisplay().getHeight();
			wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
			wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			dialog.onWindowAttributesChanged(wl);
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs the status poll: the runnable is posted at once and reposts itself every 15 s. A tick
	 * that finds isPass already true ends the loop and clears isRunning. Otherwise, with a
	 * snapshot user present, it queries the status in an AsyncTask. A reply with sheqstate 2 or 4
	 * becomes the global user, sets isPass and redraws the badge. Example: a query at 0 s answered
	 * with state 2 leads the tick at 15 s to stop. When userInfoBean is null, the runnable neither
	 * reposts nor clears isRunning.
	 */
	private void timer() {
		isPass=false;
		isRunning = true;
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (isPass) {
					isRunning = false;
				} else if (userInfoBean != null) {
					new AsyncTask<String, Void, UserInfoBean>() {

						@Override
						protected UserInfoBean doInBackground(String... params) {
							UserEngine user = new UserEngineImpl();
							UserInfoBean userinfo = user.queryStatus(userInfoBean.getUid());
							Log.d("ssss", "" + user);
							return userinfo;
						}

						@Override
						protected void onPostExecute(UserInfoBean result) {
							if (result != null) {
								Log.d("ssss", "" + result);
								if (result.getSheqstate() == 2
										|| result.getSheqstate() == 4) {
									UserInfoBean.setUserInfoBean(result);
									isPass = true;
									isPass();
								}
							}
						}
					}.execute();
					// Reposting does not wait for the reply; the isPass check on the next tick
					// decides whether the loop goes on.
					handler.postDelayed(this, 15000);
				}
			}
		}, 0);
	}

	/**
	 * Refreshes the snapshot from the global user and sets the badge by sheqstate: 1 gives the
	 * pending image, 2 hides it, 0 or 3 gives the apply image with a listener that opens the
	 * application screen for request 2000, 4 gives the cxsq image with a listener for request
	 * 1000, and 5 gives the gxqwktwyfu image. Other values and a null user leave the badge as it
	 * is.
	 */
	private void isPass() {
		userInfoBean = UserInfoBean.getUserInfoBean();
		if (userInfoBean != null) {
			if (userInfoBean.sheqstate == 1) {
				sqsywyfw.setImageResource(R.drawable.zzddwysh);
				sqsywyfw.setVisibility(View.VISIBLE);
			} else if (userInfoBean.sheqstate == 2) {
				sqsywyfw.setVisibility(View.GONE);
			} else if (userInfoBean.sheqstate == 3
					|| userInfoBean.sheqstate == 0) {
				sqsywyfw.setImageResource(R.drawable.sqsywyfw);
				sqsywyfw.setVisibility(View.VISIBLE);
				sqsywyfw.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,
								ShengQingKaiTongAvtivity.class);
						startActivityForResult(intent, 2000);
					}
				});
			} else if (userInfoBean.sheqstate==4) {
				sqsywyfw.setImageResource(R.drawable.cxsq);
				sqsywyfw.setVisibility(View.VISIBLE);
				sqsywyfw.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// Writes state 1 into the snapshot object before the application screen
						// opens; onClick's state-2 gate reads this same field.
						userInfoBean.sheqstate=1;
						Intent intent = new Intent(context,ShengQingKaiTongAvtivity.class);
						startActivityForResult(intent, 1000);
					}
				});
			}else if (userInfoBean.getSheqstate() == 5) {
				sqsywyfw.setImageResource(R.drawable.gxqwktwyfu);
				sqsywyfw.setVisibility(View.VISIBLE);
			}
		}
	}
	
	
	/**
	 * Moves the highlight in the dot row from the dot at positon to the dot at cur. The images are
	 * swapped and positon updated only when both children exist, so an out-of-range cur keeps the
	 * old highlight. Example: positon 0 and cur 2 reset dot 0, highlight dot 2 and set positon to
	 * 2.
	 */
	public void changePointView(int cur) {
		LinearLayout pointLinear  = (LinearLayout) view.findViewById(R.id.gallery_point_linear);
		// This local view is the previous dot and hides the fragment's view field for the rest of
		// the method.
		View view =pointLinear.getChildAt(positon);
		View curView = pointLinear.getChildAt(cur);
		if (view != null && curView !=null) {
			ImageView pointView= (ImageView) view;
			ImageView curPointView= (ImageView) curView;
			pointView.setImageResource(R.drawable.feature_point);
			curPointView.setImageResource(R.drawable.feature_point_cur);
			positon=cur;
		}
	}
	
	
	
	/**
	 * Sends the emergency message for the activity's community and user; only code 40000 gives
	 * feedback, through handler message 1, while other codes and failures stay silent.
	 */
	private void yingjxxSend() {
		final Message msg = Message.obtain();
		AHttpClient client = new AHttpClient(getActivity(), "qiuz/add.ph") {
			
			@Override
			public void success(String result) {
				ResBean res = FastJsonUtils.parseObject(result, ResBean.class);
				if ("40000".equals(res.getCode())) {
					msg.what = 1;
					PropertyFragment.this.handler.sendMessage(msg);
					
				}
			}

			@Override
			public void failed() {
				
			}
		};
		client.isShowDialog(false);
		client.addParameter("sqid", activity.getSqId());
		client.addParameter("uId", activity.getUserID());
		client.post();
	}
	
	/**
	 * Fetches per-community switches for the eight property tiles. With 40000, each entry is
	 * matched by code. Type 1 shows the normal icon and marks the tile clickable. Any other type
	 * shows the greyed icon and sets a listener that only shows the not-opened toast. Tiles whose
	 * code is missing keep their state. With 40004, all eight icons are greyed and their listeners
	 * stay as they are.
	 */
	private void getBtnType() {
		AHttpClient client = new AHttpClient(getActivity(), "isshow/list1.ph") {
			
			@Override
			public void success(String result) {
				ResBean res = FastJsonUtils.parseObject(result, ResBean.class);
				if ("40000".equals(res.getCode())) {
					List<EightBtnStateBean> bean = FastJsonUtils.parseArray(res.getResobj(), EightBtnStateBean.class);
					for (int i = 0; i < bean.size(); i++) {
						if ("tsjy".equals(bean.get(i).getCode())) {
							if (bean.get(i).getType() == 1) {
								imgTousjy.setImageResource(R.drawable.property_tousujianyi);
								linTsjy.setClickable(true);
							} else {
								imgTousjy.setImageResource(R.drawable.property_tousujianyi2);
								linTsjy.setClickable(false);
								// setOnClickListener makes the view clickable again, so after
								// setClickable(false) taps still reach this toast listener instead
								// of onClick.
								linTsjy.setOnClickListener(new android.view.View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										PropertyFragment.this.activity.showToast("PropertyFragment", "此业务暂未开放");
									}
								});
							}
						} else if ("gcwx".equals(bean.get(i).getCode())) {
							if (bean.get(i).getType() == 1) {
								imgGongcwx.setImageResource(R.drawable.property_gongchengweixiu);
								linGcwx.setClickable(true);
							} else {
								imgGongcwx.setImageResource(R.drawable.property_gongchengweixiu2);
								linGcwx.setClickable(false);
								linGcwx.setOnClickListener(new android.view.View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										PropertyFragment.this.activity.showToast("PropertyFragment", "此业务暂未开放");
									}
								});
							}
						} else if ("wytz".equals(bean.get(i).getCode())) {
							if (bean.get(i).getType() == 1) {
								imgWuytz.setImageResource(R.drawable.property_wuyetongzhi);
								linWytz.setClickable(true);
							} else {
								imgWuytz.setImageResource(R.drawable.property_wuyetongzhi2);
								linWytz.setClickable(false);
								linWytz.setOnClickListener(new android.view.View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										PropertyFragment.this.activity.showToast("PropertyFragment", "此业务暂未开放");
									}
								});
							}
						} else if ("fyjn".equals(bean.get(i).getCode())) {
							if (bean.get(i).getType() == 1) {
								imgFeiyjn.setImageResource(R.drawable.property_feiyongjiaona);
								linFyjn.setClickable(true);
							} else {
								imgFeiyjn.setImageResource(R.drawable.property_feiyongjiaona2);
								linFyjn.setClickable(false);
								linFyjn.setOnClickListener(new android.view.View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										PropertyFragment.this.activity.showToast("PropertyFragment", "此业务暂未开放");
									}
								});
							}
						} else if ("znmj".equals(bean.get(i).getCode())) {
							if (bean.get(i).getType() == 1) {
								imgZhinmj.setImageResource(R.drawable.property_zhinengmenjin);
								linZnmj.setClickable(true);
							} else {
								imgZhinmj.setImageResource(R.drawable.property_zhinengmenjin2);
								linZnmj.setClickable(false);
								linZnmj.setOnClickListener(new android.view.View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										PropertyFragment.this.activity.showToast("PropertyFragment", "此业务暂未开放");
									}
								});
							}
						} else if ("ggl".equals(bean.get(i).getCode())) {
							if (bean.get(i).getType() == 1) {
								imgGonggl.setImageResource(R.drawable.property_shequgonggao);
								linGgl.setClickable(true);
							} else {
								imgGonggl.setImageResource(R.drawable.property_shequgonggao2);
								linGgl.setClickable(false);
								linGgl.setOnClickListener(new android.view.View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										PropertyFragment.this.activity.showToast("PropertyFragment", "此业务暂未开放");
									}
								});
							}
						} else if ("fwjd".equals(bean.get(i).getCode())) {
							// The fwjd code drives the zjlztc tile and its imgFuwjd icon.
							if (bean.get(i).getType() == 1) {
								imgFuwjd.setImageResource(R.drawable.property_fuwujiandu);
								linZjlztc.setClickable(true);
							} else {
								imgFuwjd.setImageResource(R.drawable.property_fuwujiandu2);
								linZjlztc.setClickable(false);
								linZjlztc.setOnClickListener(new android.view.View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										PropertyFragment.this.activity.showToast("PropertyFragment", "此业务暂未开放");
									}
								});
							}
						} else if ("yjan".equals(bean.get(i).getCode())) {
							if (bean.get(i).getType() == 1) {
								imgYingjan.setImageResource(R.drawable.property_yingjianniu);
								linYjan.setClickable(true);
							} else {
								imgYingjan.setImageResource(R.drawable.property_yingjianniu2);
								linYjan.setClickable(false);
								linYjan.setOnClickListener(new android.view.View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										PropertyFragment.this.activity.showToast("PropertyFragment", "此业务暂未开放");
									}
								});
							}
						}
							
					}
				}
				if ("40004".equals(res.getCode())) {
					imgTousjy.setImageResource(R.drawable.property_tousujianyi2);
					imgGongcwx.setImageResource(R.drawable.property_gongchengweixiu2);
					imgWuytz.setImageResource(R.drawable.property_wuyetongzhi2);
					imgFeiyjn.setImageResource(R.drawable.property_feiyongjiaona2);
					imgZhinmj.setImageResource(R.drawable.property_zhinengmenjin2);
					imgGonggl.setImageResource(R.drawable.property_shequgonggao2);
					imgFuwjd.setImageResource(R.drawable.property_fuwujiandu2);
					imgYingjan.setImageResource(R.drawable.property_yingjianniu2);
				}
				Log.d(TAG, result + "success____________");
			}
			
			@Override
			public void failed() {
				Log.d(TAG, "failed_________");
			}
		};
		client.isShowDialog(false);
		client.addParameter("sqid", activity.getSqId());
		client.post();
	}
	
	/**
	 * Parallel lists filled by getCommunityAd: index i of linkUrl is the link for the image at
	 * index i of imageUrl.
	 */
	List<String> imageUrl = new ArrayList<String>();
	List<String> linkUrl = new ArrayList<String>();
	
	/**
	 * Loads the community ads, sending sqid only when a user is logged in. On code 40000, it
	 * rebuilds both URL lists, gives the gallery a new ImageAdapter, makes the dot row transparent
	 * and adds one dot per image. Any other code leaves the gallery as it was.
	 */
	private void getCommunityAd() {
		
		AHttpClient client = new AHttpClient(getActivity(), "shequ/queryImg.ph") {
			
			@Override
			public void success(String result) {
				ResBean res  = FastJsonUtils.parseObject(result,ResBean.class);
				if ("40000".equals(res.getCode())) {
					
					imageUrl.clear();
					linkUrl.clear();
					tempList = FastJsonUtils.parseArray(res.getResobj(),ADBean.class);
					
					for (ADBean ad : tempList) {
						imageUrl.add(ad.getImageUrl());
						linkUrl.add(ad.getImageLink());
					}
					ImageAdapter imageAdapter = new ImageAdapter(imageUrl,PropertyFragment.this);
					images_ga.setAdapter(imageAdapter);
					
					LinearLayout pointLinear = (LinearLayout) PropertyFragment.this.view.findViewById(R.id.gallery_point_linear);
					pointLinear.setBackgroundColor(Color.argb(0, 0, 0, 0));
					
					// Dots are added in image order, so a dot's child index matches its image
					// index for changePointView.
					for (int i = 0; i < imageUrl.size(); i++) {
						ImageView pointView = new ImageView(PropertyFragment.this.getActivity());
				        pointView.setBackgroundResource(R.drawable.feature_point);
				        pointLinear.addView(pointView);
					}
					
					images_ga.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
							
							
							// The selection is reduced modulo the link count, so a gallery
							// position past the list wraps to a link; for example, position 7 with
							// 3 links picks link 1. An empty link skips the launch.
							int select = images_ga.getSelectedItemPosition()%linkUrl.size();
							Intent i = new Intent(PropertyFragment.this.getActivity(),
									ADInfoActivity.class);
							i.putExtra("url", linkUrl.get(select));
							if (StringUtils.isNotEmpty(linkUrl.get(select))) {
								PropertyFragment.this.startActivity(i);
							}
						}
					});
					
				}

				Log.d(TAG, "success____________" + result);
			}

			@Override
			public void failed() {
				Log.d(TAG, "failed___________________");
				
			}
		};
		client.isShowDialog(false);
		if (UserInfoBean.getUserInfoBean() != null) {
			client.addParameter("sqid", UserInfoBean.getUserInfoBean().getSqid());
		}
		client.post();
	}
	
	
	/******** 广告图片轮转 ********/
	public ImageTimerTask timeTaks = null;
	/**
	 * Child index of the dot that changePointView last highlighted.
	 */
	private int positon = 0;
	private Thread timeThread = null;
	/**
	 * Resume signal for the watcher thread: onResume sets it false, and the watcher releases the
	 * timer task and sets it back to true.
	 */
	public boolean timeFlag = true;
	/**
	 * Set in onDestroy to end the watcher loop after its current sleep.
	 */
	private boolean isExit = false;
	private int gallerypisition=0;
	/**
	 * One Timer thread per fragment; its tasks run off the UI thread, so they change the gallery
	 * only through the handler.
	 */
	Timer autoGallery = new Timer();
	/**
	 * Schedules the first tick after 5 s and then every 5 s at a fixed rate. The watcher thread
	 * wakes every 1.5 s. When timeFlag has been cleared, it sets timeCondition and notifies under
	 * the task's monitor, so a paused tick resumes. Because the rate is fixed, ticks held back
	 * during a pause run in quick succession after release; a 20-second pause yields about four
	 * catch-up ticks.
	 */
	private void setSwitchTimer() {
		timeTaks = new ImageTimerTask();
		autoGallery.scheduleAtFixedRate(timeTaks, 5000L, 5000L);
		timeThread = new Thread() {
			public void run() {
				while (!isExit) {
					try {
						Thread.sleep(1500L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// Locking timeTaks matches the monitor held in ImageTimerTask.run, which
					// notifyAll requires.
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
	
	/**
	 * One carousel tick, run on the Timer thread: it waits while timeCondition is false, then
	 * posts message 7 with the next gallery position.
	 */
	public class ImageTimerTask extends TimerTask {
		/**
		 * volatile because onPause writes it on the UI thread and the watcher and onDestroy write
		 * it on other threads, while the Timer thread reads it.
		 */
		public volatile boolean timeCondition = true;

		@Override
		public void run() {
			synchronized (this) {
				// wait releases the monitor so the watcher or onDestroy can set the flag and
				// notify; the loop checks the flag again after each wake or interrupt.
				while (!timeCondition) {
					try {
						Thread.sleep(100);
						this.wait();
					} catch (InterruptedException e) {
						// Clears the interrupt status so the loop goes back to waiting while the
						// flag stays false.
						Thread.interrupted();
					}
				}
			}
			try {				
				// Reads the current selection and adds one; for example, selection 3 gives pos 4,
				// which the handler applies on its own thread.
				gallerypisition = images_ga.getSelectedItemPosition()+1;
				
				Log.d(TAG,gallerypisition+"");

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

	
	
	
}
