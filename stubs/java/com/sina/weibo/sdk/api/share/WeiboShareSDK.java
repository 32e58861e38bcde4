// Stand-in for the Weibo SDK (not served): as on a phone without Weibo, the handle it makes shares
// nothing.
package com.sina.weibo.sdk.api.share;

import android.content.Context;

public class WeiboShareSDK {

	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new IWeiboShareAPI() {
		};
	}
}
