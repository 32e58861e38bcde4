package cn.velrerix.util;

/**
 * 字符串工具
 */
public class StringUtils {

	/**
	 * 不是 null 也不是空串
	 */
	public static boolean isNotEmpty(String str) {
		return str != null && str.length() > 0;
	}
}
