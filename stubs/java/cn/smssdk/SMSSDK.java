// Stand-in for the SMSSDK (not served): a small working SMS verification. getVerificationCode
// makes a random 4-digit code for the phone and, instead of texting it, writes it to the log
// (tag "SMSSDK", "验证码 <phone>: <code>"); submitVerificationCode checks a code against the last
// one made for that phone. Both answer every registered EventHandler, in order, on one background
// thread.
package cn.smssdk;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class SMSSDK {

	public static final int EVENT_GET_VERIFICATION_CODE = 2;
	public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
	public static final int RESULT_COMPLETE = -1;
	public static final int RESULT_ERROR = 0;

	private static final String TAG = "SMSSDK";
	private static final List<EventHandler> handlers = new CopyOnWriteArrayList<EventHandler>();
	/** 国家码+手机号 -> 最近一次的验证码 */
	private static final Map<String, String> codes = new ConcurrentHashMap<String, String>();
	private static final Random random = new Random();
	/** 回调在一个后台线程上依次进行 */
	private static final Executor answers = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, TAG);
			t.setDaemon(true);
			return t;
		}
	});

	public static void initSDK(Context context, String appkey, String appSecrect) {
	}

	public static void registerEventHandler(EventHandler handler) {
		if (!handlers.contains(handler)) {
			handlers.add(handler);
		}
	}

	public static void unregisterEventHandler(EventHandler handler) {
		handlers.remove(handler);
	}

	public static void getVerificationCode(String country, String phone) {
		String code = String.format("%04d", random.nextInt(10000));
		codes.put(country + phone, code);
		Log.i(TAG, "验证码 " + phone + ": " + code);
		answer(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, null);
	}

	public static void submitVerificationCode(String country, String phone, String code) {
		String made = codes.get(country + phone);
		if (made != null && made.equals(code)) {
			Map<String, Object> data = new HashMap<String, Object>();
			data.put("country", country);
			data.put("phone", phone);
			answer(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, data);
		} else {
			answer(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, new Throwable("验证码错误"));
		}
	}

	private static void answer(final int event, final int result, final Object data) {
		answers.execute(new Runnable() {
			@Override
			public void run() {
				for (EventHandler handler : handlers) {
					handler.afterEvent(event, result, data);
				}
			}
		});
	}
}
