package cn.velrerix.afinal;

/**
 * 提示信息配置
 * */
public class SettingFinal {
	/**
	 * 是否提示物业提醒
	 * */
	public static Boolean IS_NOTIFY_WUYE;
	/**
	 * 是否提示小区提醒
	 * */
	public static Boolean IS_NOTIFY_XIAOQU;
	/**
	 * 是否提示报修提醒
	 * */
	public static Boolean IS_NOTIFY_REPAIR;
	/**
	 * 是否提示投诉提醒
	 * */
	public static Boolean IS_NOTIFY_COMPLAINT;


}
