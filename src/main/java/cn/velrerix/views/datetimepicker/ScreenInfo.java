package cn.velrerix.views.datetimepicker;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸
 */
public class ScreenInfo {

	private int height;

	public ScreenInfo(Activity activity) {
		DisplayMetrics metric = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		height = metric.heightPixels;
	}

	/**
	 * @return 屏幕高度，像素
	 */
	public int getHeight() {
		return height;
	}
}
