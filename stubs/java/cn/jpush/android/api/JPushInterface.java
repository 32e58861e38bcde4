// Stand-in for the JPush SDK (not served): answers as a phone without the push service would.
// init and setDebugMode do nothing (no push ever arrives); setAlias logs the alias and
// answers success (code 0) on the main thread, so the caller does not retry.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class JPushInterface {

	private static final String TAG = "JPush";

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}

	public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
		Log.i(TAG, "alias: " + alias);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.gotResult(0, alias, null);
			}
		});
	}
}
