// Stand-in for the Alipay payment (the app's wrapper of the Alipay SDK, not served): a billing
// service, so it answers UNPAID. checkAndPay charges nothing and calls fail() on the UI thread.
// Only test code sets Alipay.paid = true; then it calls success() instead.
package cn.velrerix.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public abstract class Alipay {

	/** 仅供测试：置为 true 时按已支付回答 */
	public static boolean paid = false;

	public Alipay(Activity activity) {
	}

	public abstract void success();

	public abstract void fail();

	public void checkAndPay(String subject, String body, String price, String outTradeNo) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (paid) {
					success();
				} else {
					fail();
				}
			}
		});
	}
}
