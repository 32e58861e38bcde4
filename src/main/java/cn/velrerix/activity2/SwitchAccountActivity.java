/*
 * Changes the logged-in user's phone number after SMS verification. The user enters the new number
 * and taps the countdown button to request a code; saving calls verifyCode, which submits the
 * code. SMSSDK results arrive in the EventHandler and are posted to handler as message 300. A
 * successful submit runs saveAccount, which proceeds only when the server answers "40005" for the
 * new number. modifyPhone then posts the change and, on "40000", updates UserInfoBean and the
 * "aiyj" preferences and closes the screen. eh is registered in initData, unregistered in onStop
 * and registered again in onRestart.
 */
package cn.velrerix.activity2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import cn.velrerix.BaseActivity;
import cn.velrerix.R;
import cn.velrerix.bean.ResBean;
import cn.velrerix.bean.UserInfoBean;
import cn.velrerix.dao.AHttpClient;
import cn.velrerix.tools.FastJsonUtils;
import cn.velrerix.tools.NetUtils;
import cn.velrerix.views.TimeButton;
import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

/**
 * 切换账号
 */
public class SwitchAccountActivity extends BaseActivity implements
		View.OnClickListener {

	private static final String TAG = "SwitchAccountActivity";
	private ImageButton mBack;
	private Button mSave;
	private EditText mOldPhone, mPwd, mNewPhone, mYanzm;
	private TimeButton timeButton;
	private EventHandler eh;
	private static String APPKEY = "YOUR_SMSSDK_APPKEY";
	private static String APPSECRET = "YOUR_SMSSDK_APPSECRET";

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.switchAccount_imgbtn_back:
			finish();
			break;
		case R.id.switchAccount_btn_save:
			verifyCode();
			break;
		default:
			break;
		}
	}

	@Override
	protected void initData() {
		// The stored phone must be non-null, because its length is read to place the cursor at the
		// end of the text.
		String phone = UserInfoBean.getUserInfoBean().getSheqphone();
		mOldPhone.setText(phone);
		mOldPhone.setSelection(phone.length());
		// If SDK setup throws, the stack trace is printed and eh may stay unregistered or null. In
		// that case no SMS result ever reaches handler.
		try {
			SMSSDK.initSDK(this, APPKEY, APPSECRET);
			eh = new EventHandler() {

				@Override
				public void afterEvent(int event, int result, Object data) {

					// SDK results are wrapped in a Message and sent to handler, which was created
					// with the activity, so the toasts and field updates in handleMessage run on
					// that thread.
					Message msg = new Message();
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
	protected void initID() {
		mBack = (ImageButton) findViewById(R.id.switchAccount_imgbtn_back);
		mBack.setOnClickListener(this);
		mSave = (Button) findViewById(R.id.switchAccount_btn_save);
		mSave.setOnClickListener(this);
		mOldPhone = (EditText) findViewById(R.id.switchAccount_edt_oldPhone);
		mPwd = (EditText) findViewById(R.id.switchAccount_edt_pwd);
		mNewPhone = (EditText) findViewById(R.id.switchAccount_edt_newPhone);
		mYanzm = (EditText) findViewById(R.id.switchAccount_edt_yanzm);
		timeButton = (TimeButton) findViewById(R.id.switchAccount_btn_gainYanzm);
		// The countdown lasts 30000 ms with 1000 ms ticks, which gives 30 steps before the button
		// can be used again.
		timeButton.setCountDownInterval(1000);
		timeButton.setMillisInFuture(30000);
		timeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The new number must be non-empty and exactly 11 characters long. A 10-digit
				// entry such as 1380013800 only shows a toast. A code is requested with country
				// code "86" only after both checks pass, and the countdown starts only then.
				String phone = mNewPhone.getText().toString().trim();
				if ("".equals(phone)) {
					showToast("SwitchAccountActivity", "请填写新手机号码");
				} else if (phone.length() != 11) {
					showToast("SwitchAccountActivity", "新手机号码格式不正确");
				} else {
					SMSSDK.getVerificationCode("86", phone);
					timeButton.Start(timeButton);
				}

			}
		});
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_my_settings_switch_account);

	}

	/**
	 * 验证短信验证码
	 */
	private void verifyCode() {
		String newPhone = mNewPhone.getText().toString().trim();
		// The checks run in this order: network connection, then a non-empty new number, then a
		// non-empty code. The 11-character check is not repeated here, so any non-empty number is
		// submitted.
		if (!NetUtils.isNetworkConnected(this)) {
			showToast("CartActivity", "网络不给力……");
		} else if (newPhone == null || "".equals(newPhone)) {
			Toast.makeText(context, "请填写新的手机号", Toast.LENGTH_SHORT).show();
		} else {
			String code = mYanzm.getText().toString().trim();
			if ("".equals(code)) {
				Toast.makeText(context, "请填写验证码", Toast.LENGTH_SHORT).show();
			} else {
				SMSSDK.submitVerificationCode("86", newPhone, mYanzm.getText()
						.toString().trim());
			}
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 300 is the only message value handled, and any other what is ignored.
			switch (msg.what) {
			case 300: {
				int event = msg.arg1;
				int result = msg.arg2;
				Object obj = msg.obj;
				// A complete result on a submit starts the save, and a complete result on a code
				// request shows the sent toast. Any other event, or any result that is not
				// complete, shows the error toast and clears the code box, and this includes a
				// failed code request.
				if (result == SMSSDK.RESULT_COMPLETE) {
					if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {// 验证成功

						saveAccount();// 保存
					} else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
						showToast("SwitchAccountActivity", "验证码已经发送");

					} else {
						showToast("SwitchAccountActivity", "验证码输入错误!");
						mYanzm.setText("");
					}

				} else {
					showToast("SwitchAccountActivity", "验证码输入错误!");
					mYanzm.setText("");
				}
			}
				break;
			}
		}
	};

	/**
	 * 切换保存
	 */
	private void saveAccount() {
		final String newPhone = mNewPhone.getText().toString().trim();
		// This call checks whether the new number already has an account. "40000" means it exists
		// and the switch is refused; "40005" goes on to modifyPhone; any other code does nothing.
		AHttpClient client = new AHttpClient(this,"user/queryByphone.ph") {

			@Override
			public void success(String result) {
				ResBean res = FastJsonUtils.parseObject(result, ResBean.class);
				if ("40000".equals(res.getCode())) {
					Toast.makeText(context, "账号切换失败，失败原因：新手机号账户已存在", Toast.LENGTH_SHORT)
							.show();
					mYanzm.setText("");
				}
				if ("40005".equals(res.getCode())) {
					modifyPhone(newPhone);
				}
			}

			@Override
			public void failed() {
				// A failed request clears the code, so the user must enter a code again before
				// retrying.
				mYanzm.setText("");
			}
		};
		client.addParameter("phone", newPhone);
		client.post();
	}

	/**
	 * 修改手机号码后，修改成功后本地原数据设置为新的手机号码
	 */
	private void modifyPhone(final String phone) {
		// The request sends the user id, the new number, the trimmed old number and the password,
		// which is sent untrimmed.
		AHttpClient client = new AHttpClient(this,"user/updatePhone.ph") {

			@Override
			public void success(String result) {
				ResBean res = FastJsonUtils.parseObject(result, ResBean.class);
				// On success, both the in-memory user and the "phone" preference are updated, so
				// later reads see the new number. commit writes synchronously before the activity
				// finishes.
				if ("40000".equals(res.getCode())) {
					Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
					UserInfoBean.getUserInfoBean().setSheqphone(phone);
					SharedPreferences sp = getSharedPreferences("aiyj",
							Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("phone", phone);
					editor.commit();
					finish();

				}
				// The other codes only show a toast and keep the screen open. An unlisted code or
				// a failed request gives no feedback at all.
				if ("40004".equals(res.getCode())) {
					Toast.makeText(context, "原手机号码不存在", Toast.LENGTH_SHORT).show();
				}
				if ("40014".equals(res.getCode())) {
					Toast.makeText(context, "密码不正确", Toast.LENGTH_SHORT).show();
				}
				if ("40024".equals(res.getCode())) {
					Toast.makeText(context, "新手机号码账户已存在，不能切换", Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void failed() {

			}
		};
		client.addParameter("uId", UserInfoBean.getUserInfoBean().getUid());
		client.addParameter("newPhone", phone);
		client.addParameter("oldPhone", mOldPhone.getText().toString().trim());
		client.addParameter("password", mPwd.getText().toString());
		client.post();
	}

	protected void onRestart() {
		super.onRestart();
		// This re-registers the same eh that onStop removed, so SMS results are delivered again
		// after the screen returns from the background.
		SMSSDK.registerEventHandler(eh);
	}

	protected void onStop() {
		super.onStop();
		// Unregistering here stops SMS results from reaching handler while the activity is not
		// visible.
		SMSSDK.unregisterEventHandler(eh);

	}
}
