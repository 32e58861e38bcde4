// Stand-in for the WeChat SDK (not served): answers as a phone without WeChat would. The IWXAPI
// it makes registers nothing and sends nothing (registerApp and sendReq false); sendReq answers
// every request at once as failed (errCode -1, nothing shared), handed back the way WeChat answers
// an app: it starts the app's wxapi.WXEntryActivity, whose handleIntent gives that answer to the
// handler's onResp. handleIntent finds no WeChat answer in any other Intent.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {

	/** The Intent extra that carries the answer's errCode to wxapi.WXEntryActivity */
	private static final String ERR_CODE = "stub.wx.errCode";
	/** Not shared: there is no WeChat on this phone */
	private static final int NOT_SHARED = -1;

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return false;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				Intent answer = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity");
				answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				answer.putExtra(ERR_CODE, NOT_SHARED);
				context.startActivity(answer);
				return false;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(ERR_CODE)) {
					return false;
				}
				BaseResp resp = new BaseResp() {
				};
				resp.errCode = intent.getIntExtra(ERR_CODE, NOT_SHARED);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
