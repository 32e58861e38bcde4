/*
 * Abstract base for the app's screens. onCreate fixes a title-less portrait window, then calls the
 * subclass hooks initView, initID and, only when a network is connected, initData, in that order.
 * It also provides a reused Toast, a lazily built progress dialog, and getters and setters backed
 * by the "aiyj" preferences for the logged-in user's ids, phone, name, password and remember flag.
 * exitUser clears all of these at once.
 */
package cn.velrerix;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import cn.velrerix.bean.UserInfoBean;
import cn.velrerix.tools.NetUtils;
import cn.velrerix.views.ProgressDialog;

/**
 * 基类
 * 
 */
public abstract class BaseActivity extends FragmentActivity {

	public Context context;
	public ProgressDialog progressDialog;
	private Toast mToast;
	protected SharedPreferences sp;
	private static final int notifiId = 11;
	protected NotificationManager notificationManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before any content view is set, so it comes before
		// super.onCreate and before initView calls setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏

		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 设为竖屏显示

		// context and sp are assigned before the hooks run, so subclasses can use them in
		// initView, initID and initData.
		context = this; // 记录上下文对象
		sp = getSharedPreferences("aiyj", MODE_PRIVATE);

		// 初始化视图
		initView(savedInstanceState);

		// 初始化控件
		initID();

		// 逻辑代码
		if (!NetUtils.isNetworkConnected(getApplicationContext())) {
			// With no network, initData is skipped and only this toast shows; this class does not
			// call initData again later.
			showToast("BaseActivity", "网络不给力……");
		} else {
			initData();
		}

		// Assigned after the hooks, so notificationManager is still null inside initView, initID
		// and initData.
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * 显示 Toast 本方法可在子线程中运行，但是 from 参数只能传普通字符串
	 * 
	 * @param from
	 *            日志是从哪里来
	 * @param message
	 *            Toast 的内容
	 */
	public void showToast(final String from, final String message) {
		// The Toast work is posted to the UI thread so callers on any thread can use it. A single
		// Toast is reused, so a new message replaces the text of the one on screen instead of
		// queuing another.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mToast != null) { // 设置 Toast 内容
					mToast.setText(message);
				} else {
					mToast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
				}
				mToast.show();
			}
		});

		// 显示日志
		if (from != null) {
			// Logging is done on the calling thread, and only when from is non-null.
			Log.e(from, message);
		}
	}

	/**
	 * @return 正在加载的进度对话框
	 */
	public ProgressDialog getLoadingDialog() {
		// Created on the first call and then reused, so every caller in this activity gets the
		// same dialog.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this,R.style.MyDialog); // 实例化进度对话框，并设置样式
		}

		return progressDialog;
	}

	/**
	 * 初始化视图，由子 Activity 具体实现
	 */
	protected abstract void initView(Bundle savedInstanceState);

	/**
	 * 初始化控件
	 */
	protected abstract void initID();

	/**
	 * 在初始化控件后调用，编写业务逻辑代码
	 */
	protected abstract void initData();

	/**
	 * 子 Activity 有特殊逻辑实现，可以重写此方法
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 子 Activity 有特殊逻辑实现，可以重写此方法
	 */
	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Each setter uses commit(), which writes synchronously, so the value is on disk when the call
	 * returns. Each getter returns null when its key is absent.
	 */
	public void setUserId(String uId) {
		Editor editor = sp.edit();
		editor.putString("uId", uId);
		editor.commit();
	}

	public String getUserID() {
		return sp.getString("uId", null);
	}

	public void setSqId(String sqId) {
		Editor editor = sp.edit();
		editor.putString("sqId", sqId);
		editor.commit();
	}

	public String getSqId() {
		return sp.getString("sqId", null);
	}
	public void setSqxxId(String sqxxId) {
		Editor editor = sp.edit();
		editor.putString("sqxxId", sqxxId);
		editor.commit();
	}

	public String getSqxxId() {
		return sp.getString("sqxxId", null);
	}

	public void setUserPhone(String phone) {
		Editor editor = sp.edit();
		editor.putString("phone", phone);
		editor.commit();
	}

	public String getUserPhone() {
		return sp.getString("phone", null);
	}

	public void setUserName(String name) {
		Editor editor = sp.edit();
		editor.putString("name", name);
		editor.commit();
	}

	public String getUserName() {
		return sp.getString("name", null);
	}

	public void setUserPwd(String password) {
		Editor editor = sp.edit();
		editor.putString("password", password);
		editor.commit();
	}

	public String getUserPwd() {
		return sp.getString("password", null);
	}

	public int isSave() {
		// Returns 0 when never set. WelcomeActivity reads 0, 1 and 2 as "don't save", "saved" and
		// "auto login".
		return sp.getInt("remember", 0);
	}

	public void save(int isRemember, String phone, String password) {

		// The three values are written with three separate commits, so they are not saved as one
		// atomic update.
		setRemember(isRemember);
		setUserPhone(phone);
		setUserPwd(password);
	}

	public void setRemember(int isRemember) {

		Editor editor = sp.edit();
		editor.putInt("remember", isRemember);
		editor.commit();
	}

	public void exitUser() {
		// Clears the in-memory user and removes all eight user keys from "aiyj". The "setting"
		// file and the "my_pref" guide flag are left unchanged.
		UserInfoBean.setUserInfoBean(null);
		Editor editor = sp.edit();
		editor.remove("uId");
		editor.remove("sqId");
		editor.remove("phone");
		editor.remove("name");
		editor.remove("password");
		editor.remove("remember");
		editor.remove("sqname");
		editor.remove("sqxxId");
		editor.commit();
	}

	public String getSqName() {
		return sp.getString("sqname", null);
	}

	public void setSqName(String sqname) {
		Editor editor = sp.edit();
		editor.putString("sqname", sqname);
		editor.commit();
	}

}
