package cn.velrerix.util;

import java.util.ArrayList;

/**
 * 已选的图片（申请维修等界面共用）
 */
public class Bimp {
	public static int max = 0;// 已刷新到的图片数
	public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();// 选择的图片

	/**
	 * 清空已选图片
	 */
	public static void clear() {
		tempSelectBitmap.clear();
		max = 0;
	}
}
