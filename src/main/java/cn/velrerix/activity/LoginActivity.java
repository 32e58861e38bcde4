/*
 * Logs a user in by phone number and password. A tap on the login button checks the network and
 * non-empty input, then a worker thread first checks that the phone is known, then logs in, loads
 * the user's community and stores the session. The worker passes only a result code to the
 * main-thread handler, which opens the home screen or shows an error. Other buttons open
 * registration and password reset.
 */
package cn.velrerix.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import cn.velrerix.AiyjApplication;
import cn.velrerix.BaseActivity;
import cn.velrerix.HomeActivity;
import cn.velrerix.R;
import cn.velrerix.bean.ResBean;
import cn.velrerix.bean.SqInfoBean;
import cn.velrerix.bean.UserInfoBean;
import cn.velrerix.engine.impl.UserEngineImpl;
import cn.velrerix.tools.NetUtils;
import cn.velrerix.views.ClickImageView;

/**
 * 类说明：登录页面
 */
public class LoginActivity extends BaseActivity implements android.view.View.OnClickListener {
	private Button register, login_btn_forgetPwd;
	private EditText etPhone, etPwd;
	private ClickImageView mLogin;
	private Intent intent;
	protected SharedPreferences sp;
	/**
	 * Read and trimmed on the UI thread before the worker starts; the worker uses these fields,
	 * not the text boxes.
	 */
	private String phone, pass;

	@Override
	protected void initData() {

	}

	@Override
	protected void initID() {
		etPhone = (EditText) findViewById(R.id.login_edt_phone);
		etPwd = (EditText) findViewById(R.id.login_edt_pwd);
		mLogin = (ClickImageView) findViewById(R.id.login_btn_login);
		register = (Button) findViewById(R.id.login_btn_toRegister);
		login_btn_forgetPwd = (Button) findViewById(R.id.login_btn_forgetPwd);

		register.setOnClickListener(this);
		mLogin.setOnClickListener(this);
		login_btn_forgetPwd.setOnClickListener(this);

	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_login);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	// 跳到注册页面
	private void gotoRegister() {
		intent = new Intent();
		intent.setClass(this, RegisterActivity.class);
		startActivity(intent);
	}

	// 跳到首页
	protected void enterMain() {
		intent = new Intent();
		intent.setClass(this, HomeActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
			case R.id.login_btn_login:
				if (!NetUtils.isNetworkConnected(getApplicationContext())) {
					showToast("CartActivity", "网络不给力……");
				} else {
					phone = etPhone.getText().toString().trim();
					pass = etPwd.getText().toString().trim();
					// The phone is checked first, so with both fields empty only the phone prompt
					// shows.
					if ("".equals(phone)) {
						showToast("LoginActivity", "请输入手机号码!");
					} else if ("".equals(pass)) {
						showToast("LoginActivity", "请输入登录密码!");
					} else {
						// The network calls run off the UI thread; the handler turns the outcome
						// into UI.
						new Thread(new Runnable() {
							@Override
							public void run() {
								Message msg = Message.obtain();
								try {
									UserEngineImpl uei = new UserEngineImpl();
									// Only a non-null result with code "40000" goes on to the
									// password check; any other outcome gives code 1, shown as an
									// unknown phone number.
									ResBean resBean = uei.queryPhone(phone);
									if (resBean != null
											&& "40000".equals(resBean.getCode())) {
										UserInfoBean userInfoBean = uei.login(phone, pass);
										if (userInfoBean != null) {
											// The community lookup uses the sqid returned by
											// login, so it must follow the login call.
											SqInfoBean sqInfo = uei
													.sqInfo(userInfoBean.getSqid());
											UserInfoBean.setUserInfoBean(userInfoBean);
											// The session is stored before code 100 is set, so the
											// home screen opened by the handler finds it.
											save(2, phone, pass);
											setUserId(userInfoBean.getUid());
											setSqId(userInfoBean.getSqid());
											setUserName(userInfoBean.getSheqname());
											setSqName(sqInfo.getSqname());
											msg.what = 100;
											// 设置推送别名
											AiyjApplication.getInstance()
													.setAlias(userInfoBean.getUid());
										} else {
											msg.what = 0;
										}
									} else {
										msg.what = 1;
									}
								} catch (Exception e) {
									e.printStackTrace();
									msg.what = 0;
								}
								// Each path sets msg.what, so exactly one message reaches the
								// handler per attempt.
								handler.sendMessage(msg);
							}
						}).start();
					}
				}
				break;
			case R.id.login_btn_toRegister:
				gotoRegister();
				break;
			case R.id.login_btn_forgetPwd: {
				Intent intent = new Intent();
				intent.setClass(this, UpdatePassActivity.class);
				startActivity(intent);
				break;
			}
			default:
				break;
		}
	}

	/**
	 * Maps the worker's codes to UI: 100 opens the home screen and closes login, 0 shows the
	 * wrong-credentials toast, 1 shows the unknown-phone toast.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 100) {
				Intent intent = new Intent();
				intent.setClass(LoginActivity.this, HomeActivity.class);
				LoginActivity.this.startActivity(intent);
				LoginActivity.this.finish();
			} else if (msg.what == 0) {
				showToast("LoginActivity", "手机号或密码不正确，请重新输入");
			} else if (msg.what == 1) {
				showToast("LoginActivity", "手机号码不存在!");
			}
		}
	};

}
