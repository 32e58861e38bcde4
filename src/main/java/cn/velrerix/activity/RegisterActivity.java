/*
 * First registration step, which collects a phone number, an SMS code and a password. SMSSDK sends
 * and checks the code. Its results reach the EventHandler, which forwards them to the main-thread
 * handler as message 300. A completed code submission leads to checkPhone, which posts the number
 * to user/queryByphone.ph. Reply code 40005 passes the phone number and password to
 * RegisterInfoActivity, and reply code 40000 reports that the number is already registered. The
 * event handler is registered in initData, removed in onStop and registered again in onRestart.
 */
package cn.velrerix.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velrerix.BaseActivity;
import cn.velrerix.R;
import cn.velrerix.bean.ResBean;
import cn.velrerix.dao.AHttpClient;
import cn.velrerix.tools.FastJsonUtils;
import cn.velrerix.tools.NetUtils;
import cn.velrerix.views.TimeButton;
import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

/**
 * 注册第一步：手机号、短信验证码、密码，验证通过后进入 RegisterInfoActivity
 */
@SuppressLint("HandlerLeak")
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	private ImageView mImgViewBack;
	private EditText etRegisterPhone, etRegisterPwd, register_edt_yanzm;
	private TimeButton timeButton;
	private Button mBtnRegister;
	private TextView mTxtXieYi;
	private EventHandler eh;
	/**
	 * Passed with APPSECRET to SMSSDK.initSDK in initData.
	 */
	private static String APPKEY = "YOUR_SMSSDK_APPKEY";
	private static String APPSECRET = "YOUR_SMSSDK_APPSECRET";

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_register);
	}

	@Override
	protected void initID() {
		mImgViewBack = (ImageView) findViewById(R.id.register_imgV_back);
		mImgViewBack.setOnClickListener(this);
		etRegisterPhone = (EditText) findViewById(R.id.register_edt_phone);
		etRegisterPwd = (EditText) findViewById(R.id.register_edt_pwd);
		register_edt_yanzm = (EditText) findViewById(R.id.register_edt_yanzm);
		mBtnRegister = (Button) findViewById(R.id.register_btn_register);
		mBtnRegister.setOnClickListener(this);
		mTxtXieYi = (TextView) findViewById(R.id.register_txt_xieYi);
		mTxtXieYi.setOnClickListener(this);
		// 获取验证码，30 秒后可再次获取
		timeButton = (TimeButton) findViewById(R.id.register_btn_next);
		// A 1-second tick over 30000 ms gives a 30-second countdown before the code can be
		// requested again.
		timeButton.setCountDownInterval(1000);
		timeButton.setMillisInFuture(30000);
		timeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String phone = etRegisterPhone.getText().toString().trim();
				// The trimmed number must be non-empty and exactly 11 characters long. "86" is
				// sent as the country code.
				if ("".equals(phone)) {
					showToast("RegisterActivity", "请填写手机号码");
				} else if (phone.length() != 11) {
					showToast("RegisterActivity", "手机号码格式不正确");
				} else {
					SMSSDK.getVerificationCode("86", phone);
					// The countdown starts as soon as the request is issued; the send result
					// arrives later as message 300.
					timeButton.Start(timeButton);
				}
			}
		});
	}

	@Override
	protected void initData() {
		try {
			// Initialisation and registration share one try block, so if initSDK throws, eh is
			// never registered.
			SMSSDK.initSDK(this, APPKEY, APPSECRET);
			eh = new EventHandler() {

				@Override
				public void afterEvent(int event, int result, Object data) {
					// 转到主线程处理
					Message msg = new Message();
					// The event type, the result code and the payload travel in arg1, arg2 and
					// obj, and handleMessage reads them back from there.
					msg.arg1 = event;
					msg.arg2 = result;
					msg.obj = data;
					msg.what = 300;
					handler.sendMessage(msg);
				}

			};
			SMSSDK.registerEventHandler(eh);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_imgV_back:
			finish();
			break;
		case R.id.register_txt_xieYi:
			Intent intent = new Intent(this, XieYiActivity.class);
			startActivity(intent);
			break;
		case R.id.register_btn_register:
			verifyCode();
			break;
		default:
			break;
		}
	}

	/**
	 * 提交短信验证码，验证通过后在 handler 里检查手机号
	 */
	private void verifyCode() {
		String phone = etRegisterPhone.getText().toString().trim();
		String pass = etRegisterPwd.getText().toString().trim();
		String code = register_edt_yanzm.getText().toString().trim();
		// Checks run in order: network, then phone, then password, then code. Only the first
		// failure is reported.
		if (!NetUtils.isNetworkConnected(this)) {
			showToast("RegisterActivity", "网络不给力……");
		} else if ("".equals(phone)) {
			showToast("RegisterActivity", "请填写手机号码");
		} else if (phone.length() != 11) {
			showToast("RegisterActivity", "手机号码格式不正确");
		} else if ("".equals(pass)) {
			showToast("RegisterActivity", "请输入登录密码");
		} else if ("".equals(code)) {
			showToast("RegisterActivity", "请填写验证码");
		} else {
			// The outcome is not returned here. It arrives asynchronously through eh as message
			// 300.
			SMSSDK.submitVerificationCode("86", phone, code);
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 300: {
				int event = msg.arg1;
				int result = msg.arg2;
				// Any result other than RESULT_COMPLETE, for either event type, shows the
				// wrong-code toast and clears the code field.
				if (result == SMSSDK.RESULT_COMPLETE) {
					if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {// 验证成功
						checkPhone();
					} else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
						showToast("RegisterActivity", "验证码已经发送");
					}
				} else {
					showToast("RegisterActivity", "验证码输入错误!");
					register_edt_yanzm.setText("");
				}
			}
				break;
			}
		}
	};

	/**
	 * 40000 表示手机号已注册，40005 表示可以注册
	 */
	private void checkPhone() {
		final String phone = etRegisterPhone.getText().toString().trim();
		final String pass = etRegisterPwd.getText().toString().trim();
		AHttpClient client = new AHttpClient(this, "user/queryByphone.ph") {

			@Override
			public void success(String result) {
				ResBean res = FastJsonUtils.parseObject(result, ResBean.class);
				// Reply codes other than 40000 and 40005 leave the screen unchanged.
				if ("40000".equals(res.getCode())) {
					showToast("RegisterActivity", "该手机号码已注册");
					register_edt_yanzm.setText("");
				}
				if ("40005".equals(res.getCode())) {
					Intent intent = new Intent(RegisterActivity.this,
							RegisterInfoActivity.class);
					// The phone number and password are handed on as extras for the next
					// registration step.
					intent.putExtra("phone", phone);
					intent.putExtra("pass", pass);
					startActivity(intent);
					// Closes this step so that going back from RegisterInfoActivity does not
					// return here.
					finish();
				}
			}

			@Override
			public void failed() {
				showToast("RegisterActivity", "网络不给力……");
			}
		};
		client.addParameter("phone", phone);
		client.post();
	}

	/**
	 * Pairs with onStop: eh is detached while the screen is hidden, so SMS results that arrive in
	 * that time are not delivered to this handler.
	 */
	protected void onRestart() {
		super.onRestart();
		SMSSDK.registerEventHandler(eh);
	}

	protected void onStop() {
		super.onStop();
		SMSSDK.unregisterEventHandler(eh);
	}

}
