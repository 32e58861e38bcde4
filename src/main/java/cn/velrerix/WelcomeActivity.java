/*
 * Splash screen. initID calls initUserBean, which waits, goes on at once, or auto-logs in
 * depending on the saved remember flag. enterHome then posts a 2-second delayed message that opens
 * GuideActivity on first run or HomeActivity otherwise, and finishes this screen. initData, which
 * runs only when a network is present and after initID, fires three ad requests whose results are
 * stored in AiyjApplication.
 */
package cn.velrerix;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.RelativeLayout;

import cn.velrerix.activity.GuideActivity;
import cn.velrerix.bean.ResBean;
import cn.velrerix.bean.SqInfoBean;
import cn.velrerix.bean.UserInfoBean;
import cn.velrerix.bean2.ADBean;
import cn.velrerix.dao.AHttpClient;
import cn.velrerix.engine.impl.UserEngineImpl;
import cn.velrerix.tools.FastJsonUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 欢迎界面
 * 
 */
public class WelcomeActivity extends BaseActivity {
	private String username;
	private String password;
	private String type;
	private RelativeLayout welcome_main;

	private Intent intent;
	/**
	 * 延迟跳转
	 */
	private static final int SWITCH_MAINACTIVITY = 1000;

	/**
	 * 延迟跳转
	 */
	private static final int SWITCH_GUIDACTIVITY = 1001;

	protected static final String TAG = "WelcomeActivity";
	private static final String SHAREDPREFERENCES_NAME = "my_pref";
	private static final String KEY_GUIDE_ACTIVITY = "guide_activity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initData() {
		// Type 1 fills the service ads, 2 the shop ads and 3 the interest ads; property ads are
		// not set here.
		getAdInfo(1);
		getAdInfo(2);
		getAdInfo(3);
	}

	protected void enterHome() {

        // The guide_activity key is the same one HomeActivity writes. The class name is only
        // checked for being non-empty.
        boolean mFirst = isFirstEnter(this, this.getClass().getName());
        if (mFirst)// 第一次运行
        {
            mHandler.sendEmptyMessageDelayed(SWITCH_GUIDACTIVITY, 2000);
        } else {

            mHandler.sendEmptyMessageDelayed(SWITCH_MAINACTIVITY, 2000);
        }
    }
	private boolean isFirstEnter(Context context, String className) {

        // A null context or an empty class name returns false, which takes the home path.
        if (context == null || className == null || "".equalsIgnoreCase(className))
            return false;

        SharedPreferences sp = context.getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_WORLD_READABLE);
        String mResultStr = sp.getString(KEY_GUIDE_ACTIVITY, "");
        return !mResultStr.equalsIgnoreCase("false");
    }

	private void initUserBean() {
		switch (isSave()) {
		case 0:// 不保存用户名密码

			// Only onFinish is used, so case 0 waits about 2000 ms before enterHome adds its own
			// 2000 ms, about 4 s of splash in total. Case 1 shows the splash for about 2 s.
			new CountDownTimer(2000, 1000){

				@Override
				public void onTick(long millisUntilFinished) {
					
				}

				@Override
				public void onFinish() {
					enterHome();
				}

			}.start();
			break;

		case 1:// 保存用户名密码

			enterHome();
			break;

		case 2:// 自动登录		

			this.username = getUserPhone();
			this.password = getUserPwd();

			// Logs in off the UI thread with the saved phone and password. onPostExecute calls
			// enterHome whether or not the result is null, so a failed login still navigates, just
			// without user data.
			new AsyncTask<String, Void, UserInfoBean>() {

				@Override
				protected UserInfoBean doInBackground(String... params) {
					UserEngineImpl impl = new UserEngineImpl();
					return impl.login(username, password);
				}

				@Override
				protected void onPostExecute(UserInfoBean result) {
					if (result != null) {
						// Starts a separate request whose result later overwrites the sqname that
						// setSqName stores just below.
						getSqNameByService(result.getSqid());
						UserInfoBean.setUserInfoBean(result);
						setUserId(result.getUid());
						setSqId(result.getSqid());
						setSqxxId(result.getSqxxid());
						setUserName(result.getSheqname());
						setSqName(result.getSqname());
						AiyjApplication.getInstance().setAlias(result.getUid());
					}

					enterHome();
				}
			}.execute();
			break;
		default:
			enterHome();
			break;
		}
	}

	private void getAdInfo(final int type) {
		// A type outside 1 to 3 leaves the url empty and still posts the request.
		String url = "";
		if (type==1) {
			url = "advert/listPageWeb.ph";
		}
		if (type==2) {
			url="advert/listwyPageWeb.ph";
		}
		if (type==3) {
			url="advert/listsqPageWeb.ph";
		}
		
		
		AHttpClient client = new AHttpClient(this, url){

			@Override
			public void success(String result) {
				ResBean res = FastJsonUtils.parseObject(result, ResBean.class);
				// Only code "40000" is handled. For any other code, or when failed is called, the
				// stored ad list stays as it was. resobj is parsed as a JSON object whose "rows"
				// field holds the ad array.
				if ("40000".equals(res.getCode())) {
					try {
						String rows;
						rows = new JSONObject(res.getResobj())
								.getString("rows");
						List<ADBean> tempList = FastJsonUtils.parseArray(rows, ADBean.class);
						if (type==1) {
							AiyjApplication.getInstance().setServiceAds(tempList);
						}
						if (type==2) {
							AiyjApplication.getInstance().setShopAds(tempList);
						}
						if (type==3) {
							AiyjApplication.getInstance().setInterestAds(tempList);
						}
						
						Log.d(TAG, " imageUrl.size() ======"+tempList.size());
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
	private void getSqNameByService(final String id) {
		new AsyncTask<String, Void, SqInfoBean>() {

			@Override
			protected SqInfoBean doInBackground(String... params) {
				UserEngineImpl impl = new UserEngineImpl();
				return impl.sqInfo(id);
			}

			@Override
			protected void onPostExecute(SqInfoBean result) {
				if (result == null) {
					// This toast does not stop navigation, since the login callback has already
					// called enterHome on its own.
					showToast(TAG, "登录失败");
					return;
				} else {
					super.onPostExecute(result);
					setSqName(result.getSqname());
				}
			}
		}.execute();
	}

	/**
	 * 消息机制
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SWITCH_MAINACTIVITY:

				Intent mIntent = new Intent();
				mIntent.setClass(WelcomeActivity.this, HomeActivity.class);
				WelcomeActivity.this.startActivity(mIntent);
				// Finishing here means Back from the next screen does not return to the splash.
				WelcomeActivity.this.finish();

				break;

			case SWITCH_GUIDACTIVITY:
				mIntent = new Intent();
				mIntent.setClass(WelcomeActivity.this, GuideActivity.class);
				WelcomeActivity.this.startActivity(mIntent);
				WelcomeActivity.this.finish();
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void initID() {

		welcome_main = (RelativeLayout) findViewById(R.id.welcome_main);
		initUserBean();

	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_welcome);
		
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
