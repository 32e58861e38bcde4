package cn.velrerix.util;

import android.content.Context;

/**
 * 通用工具
 */
public class CommonTools {

	/**
	 * dp 转成像素
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
