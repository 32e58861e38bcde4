package cn.velrerix.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选图片流程中打开的界面
 */
public class PublicWay {
	public static List<Activity> activityList = new ArrayList<Activity>();
}
