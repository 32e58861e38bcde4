// Stand-in for the UnionPay payment (the app's wrapper of the UnionPay plugin, not served): a
// billing service, so it answers UNPAID. The plugin is not there, so pay() starts nothing and
// charges nothing; it answers through the cashier desk's own pay-result broadcast (action
// "cn.velrerix.activity2.CashierDeskActivity", int extra "code"): -1, payment failed.
// Only test code sets UPPay.paid = true; then code is 0.
package cn.velrerix.pay.uppay;

import android.content.Context;
import android.content.Intent;

public class UPPay {

	/** 仅供测试：置为 true 时按已支付回答 */
	public static boolean paid = false;

	private static final String PAY_ACTION = "cn.velrerix.activity2.CashierDeskActivity";

	private Context context;

	public UPPay(Context context, String tn) {
		this.context = context;
	}

	public void pay() {
		Intent intent = new Intent(PAY_ACTION);
		intent.putExtra("code", paid ? 0 : -1);
		context.sendBroadcast(intent);
	}
}
