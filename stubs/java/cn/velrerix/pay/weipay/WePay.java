// Stand-in for the WeChat payment (the app's wrapper of WeChat Pay, not served): a billing
// service, so it answers UNPAID, as on a phone without WeChat. getPreId charges nothing and sends
// the broadcast the cashier desk listens for (action "cn.velrerix.activity2.CashierDeskActivity",
// int extra "code"): -1, payment failed. Only test code sets WePay.paid = true; then code is 0.
package cn.velrerix.pay.weipay;

import android.content.Context;
import android.content.Intent;

public class WePay {

	/** 仅供测试：置为 true 时按已支付回答 */
	public static boolean paid = false;

	private static final String PAY_ACTION = "cn.velrerix.activity2.CashierDeskActivity";

	private Context context;

	public WePay(Context context, String outTradeNo, String body, String totalFee) {
		this.context = context;
	}

	public void getPreId() {
		Intent intent = new Intent(PAY_ACTION);
		intent.putExtra("code", paid ? 0 : -1);
		context.sendBroadcast(intent);
	}
}
