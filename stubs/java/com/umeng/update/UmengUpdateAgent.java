// Stand-in for the Umeng update SDK (not served): there is never a newer version, so update shows
// nothing.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	public static void update(Context context) {
	}
}
