/*
 * Shows the outcome of a WeChat share to the user, both in an on-screen text view and as a long
 * toast. Both onCreate and onNewIntent hand the incoming intent to the SDK's handleIntent, which
 * calls back onReq or onResp on this activity. onResp picks the message from the response's error
 * code.
 */
package cn.velrerix.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import cn.velrerix.R;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String TAG = "WXEntryActivity";
	
	private IWXAPI api;
	private TextView mResult;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wx_share_result);
		// mResult must be set before handleIntent below, because onResp writes to it.
		mResult = (TextView)findViewById(R.id.shareResult_txt_result);
		
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// Replaces the stored intent so later getIntent calls return this new one rather than the
		// intent that first created the activity.
		setIntent(intent);
		// Reuses the api built in onCreate.
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		Log.d(TAG, "<<<<<<<<<<<<<<<req" + req.toString());
		switch (req.getType()) {
			default:
				break;
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				mResult.setText("分享成功");
				Toast.makeText(this, "分享成功", Toast.LENGTH_LONG).show();;
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				mResult.setText("用户取消分享");
				Toast.makeText(this, "用户取消分享", Toast.LENGTH_LONG).show();;
				break;
			// Denied authorization shows the same failure text as the default case for any other
			// code.
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				mResult.setText("分享失败");
				Toast.makeText(this, "分享失败", Toast.LENGTH_LONG).show();;
				break;
			default:
				mResult.setText("分享失败");
				Toast.makeText(this, "分享失败", Toast.LENGTH_LONG).show();;
				break;
		}
	}
}
