// Stand-in for the UnionPay payment (the app's wrapper of the UnionPay plugin, not served): a
// billing service, so it answers UNPAID. pay() charges nothing: it starts the plugin's stand-in
// screen (UPPayActivity) for result from the cashier desk, which answers the cashier desk's
// onActivityResult with extra "pay_result" = "fail". Only test code sets UPPay.paid = true; then
// the answer is "success".
package cn.velrerix.pay.uppay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class UPPay {

	/** 仅供测试：置为 true 时按已支付回答 */
	public static boolean paid = false;

	/** 银联插件界面的请求码 */
	private static final int REQUEST_CODE = 10;

	private Context context;

	public UPPay(Context context, String tn) {
		this.context = context;
	}

	public void pay() {
		((Activity) context).startActivityForResult(new Intent(context, UPPayActivity.class), REQUEST_CODE);
	}
}
