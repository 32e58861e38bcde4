// Stand-in for the UnionPay plugin's payment screen (not served): it shows nothing and charges
// nothing. Started for result by UPPay.pay(), it answers RESULT_OK with extra "pay_result" =
// "fail" (UNPAID), or "success" when test code has set UPPay.paid = true, and finishes.
package cn.velrerix.pay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UPPayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = new Intent();
		data.putExtra("pay_result", UPPay.paid ? "success" : "fail");
		setResult(RESULT_OK, data);
		finish();
	}
}
