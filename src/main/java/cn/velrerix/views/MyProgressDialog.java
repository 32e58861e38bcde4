/*
 * Thin subclass of the platform ProgressDialog that only forwards a context and theme.
 */
package cn.velrerix.views;

import android.content.Context;

public class MyProgressDialog extends android.app.ProgressDialog{

	public MyProgressDialog(Context context,int theme) {
		super(context, theme);
	}

}
