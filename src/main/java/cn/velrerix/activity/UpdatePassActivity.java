/*
 * Resets a password after the user proves they control the phone number with an SMS code. The
 * countdown button asks SMSSDK to send a code, and the submit button sends the typed code back to
 * be checked. SMSSDK reports each result to the EventHandler eh, which passes it to the
 * main-thread handler as message 300. A completed check starts updatePass on a worker thread, and
 * a server success posts message 1, which closes the screen. The event handler is registered in
 * initData, dropped in onStop and registered again in onRestart.
 */
package cn.velrerix.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import cn.velrerix.BaseActivity;
import cn.velrerix.R;
import cn.velrerix.bean.ResBean;
import cn.velrerix.engine.impl.UserEngineImpl;
import cn.velrerix.tools.NetUtils;
import cn.velrerix.views.TimeButton;
import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

/**
 * 修改密码 / 忘记密码：手机号、短信验证码、新密码
 * 
 * extra "phone"=true 时填入当前登录用户的手机号
 */
@SuppressLint("HandlerLeak")
public class UpdatePassActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageButton backBtn;
	private EditText etRegisterPhone, etRegisterPwd, register_edt_yanzm;
	private TimeButton timeButton;
	private Button submitBtn;
	/**
	 * Receives SMSSDK results off the main thread; it is kept in a field so that onStop and
	 * onRestart unregister and register the same instance.
	 */
	private EventHandler eh;
	private static String APPKEY = "YOUR_SMSSDK_APPKEY";
	private static String APPSECRET = "YOUR_SMSSDK_APPSECRET";

	@Override
	protected void initData() {
		try {
			SMSSDK.initSDK(this, APPKEY, APPSECRET);
			eh = new EventHandler() {

				@Override
				public void afterEvent(int event, int result, Object data) {
					// 转到主线程处理
					Message msg = new Message();
					msg.arg1 = event;
					msg.arg2 = result;
					msg.obj = data;
					// 300 is the what value that handleMessage routes to the SMS branch; arg1 and
					// arg2 carry the event and result that branch tests.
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
	protected void initID() {
		backBtn = (ImageButton) findViewById(R.id.update_pwd_imgV_back);
		backBtn.setOnClickListener(this);
		etRegisterPhone = (EditText) findViewById(R.id.update_pwd_edt_phone);
		etRegisterPwd = (EditText) findViewById(R.id.update_pwd_edt_pwd);
		register_edt_yanzm = (EditText) findViewById(R.id.update_pwd_edt_yanzm);
		submitBtn = (Button) findViewById(R.id.update_pwd_btn_register);
		submitBtn.setOnClickListener(this);
		// 从物业页进来时填入登录用户的手机号
		if (getIntent().getBooleanExtra("phone", false)) {
			etRegisterPhone.setText(getUserPhone());
		}
		// 获取验证码，30 秒后可再次获取
		timeButton = (TimeButton) findViewById(R.id.update_pwd_btn_next);
		timeButton.setCountDownInterval(1000);
		// 30000 ms counted down in 1000 ms steps gives 30 ticks before another code can be
		// requested.
		timeButton.setMillisInFuture(30000);
		timeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String phone = etRegisterPhone.getText().toString().trim();
				// Only emptiness and a length of exactly 11 are checked: "12345678901" passes,
				// while a 10-digit entry is refused with the format message.
				if ("".equals(phone)) {
					showToast("UpdatePassActivity", "请填写手机号码");
				} else if (phone.length() != 11) {
					showToast("UpdatePassActivity", "手机号码格式不正确");
				} else {
					// The code is requested for country code 86, and the countdown starts at once;
					// the send result arrives later as an EVENT_GET_VERIFICATION_CODE message.
					SMSSDK.getVerificationCode("86", phone);
					timeButton.Start(timeButton);
				}
			}
		});
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_update_pass);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.update_pwd_imgV_back:
			finish();
			break;
		case R.id.update_pwd_btn_register:
			verifyCode();
			break;
		default:
			break;
		}

	}

	/**
	 * 提交短信验证码，验证通过后在 handler 里修改密码
	 */
	private void verifyCode() {
		String phone = etRegisterPhone.getText().toString().trim();
		String pass = etRegisterPwd.getText().toString().trim();
		String code = register_edt_yanzm.getText().toString().trim();
		// The checks run in this order and only the first failure is shown; the new password is
		// not sent here but is read again in updatePass once the code is confirmed.
		if (!NetUtils.isNetworkConnected(this)) {
			showToast("UpdatePassActivity", "网络不给力……");
		} else if ("".equals(phone)) {
			showToast("UpdatePassActivity", "请填写手机号码");
		} else if ("".equals(pass)) {
			showToast("UpdatePassActivity", "请输入新密码");
		} else if ("".equals(code)) {
			showToast("UpdatePassActivity", "请填写验证码");
		} else {
			SMSSDK.submitVerificationCode("86", phone, code);
		}
	}

	/**
	 * Runs on the main thread; what 300 carries SMS events from eh, and what 1 is posted by
	 * updatePass after the server accepts the new password.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 300: {
				int event = msg.arg1;
				int result = msg.arg2;
				if (result == SMSSDK.RESULT_COMPLETE) {
					if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {// 验证成功
						updatePass();
					} else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
						showToast("UpdatePassActivity", "验证码已经发送");
					}
				} else {
					// Any result other than RESULT_COMPLETE, for either event type, reaches this
					// branch, and the code field is cleared for a new entry.
					showToast("UpdatePassActivity", "验证码输入错误!");
					register_edt_yanzm.setText("");
				}
			}
				break;
			case 1:
				showToast("UpdatePassActivity", "密码修改成功");
				finish();
				break;
			}
		}
	};

	/**
	 * 修改密码 user/updatePassword.ph
	 */
	private void updatePass() {
		// Phone and password are read on the main thread before the worker starts, because Android
		// views are only touched on the UI thread.
		final String phone = etRegisterPhone.getText().toString().trim();
		final String pass = etRegisterPwd.getText().toString().trim();
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// upPass blocks on the network, so it runs on this thread; only a non-null
					// response with code "40000" counts as success and is handed back through
					// message 1.
					ResBean resBean = new UserEngineImpl().upPass(phone, pass);
					if (resBean != null && "40000".equals(resBean.getCode())) {
						handler.sendEmptyMessage(1);
					} else {
						showToast("UpdatePassActivity", "密码修改失败,请重试");
					}
				} catch (Exception e) {
					e.printStackTrace();
					showToast("UpdatePassActivity", "网络不给力...");
				}
			}
		}).start();
	}

	/**
	 * Registers eh again after onStop removed it, so SMS results reach this screen once it is
	 * visible again.
	 */
	protected void onRestart() {
		super.onRestart();
		SMSSDK.registerEventHandler(eh);
	}

	/**
	 * Removes eh while the activity is stopped; onRestart adds the same instance back.
	 */
	protected void onStop() {
		super.onStop();
		SMSSDK.unregisterEventHandler(eh);
	}

}
