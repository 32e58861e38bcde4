// Stand-in for the QQ (Tencent Open) SDK (not served): answers as a phone without QQ would.
// shareToQQ shares nothing and calls the listener's onError (QQ not installed) on the main thread.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Tencent {

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onError(new UiError(-1, "未安装QQ", "QQ is not installed"));
			}
		});
	}
}
