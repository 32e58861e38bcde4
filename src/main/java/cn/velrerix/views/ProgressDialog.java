/*
 * Dialog with a themed custom layout whose single text line, the progress_info view, is set
 * through setTextInfo. The constructor inflates the layout at once, so setTextInfo can be called
 * right after construction.
 */
package cn.velrerix.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velrerix.R;
import cn.velrerix.tools.BaseTools;

public class ProgressDialog extends Dialog {

	private TextView info;
	private Context context;

	public ProgressDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		initView();
	}

	@SuppressLint("NewApi")
	private void initView() {
		View view = View.inflate(context, R.layout.progress_dialog, null);
		info = (TextView) view.findViewById(R.id.progress_info);
		// Both casts require the context to be an Activity, and any other Context fails here with
		// ClassCastException.
		int width = (int) (BaseTools.getWindowsWidth((Activity) context) * 0.8);
		int height = (int) (BaseTools.getWindowsHeigh((Activity) context) * 0.2);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		setContentView(view, layoutParams);
	}

	public void setTextInfo(String infomation){
		info.setText(infomation);
	}
}
