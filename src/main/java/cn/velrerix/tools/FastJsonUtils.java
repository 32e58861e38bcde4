package cn.velrerix.tools;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * JSON 解析工具（fastjson）。空串、null 或不是 JSON 的文本都返回 null。
 */
public class FastJsonUtils {

	/**
	 * 解析成一个对象
	 */
	public static <T> T parseObject(String jsonString, Class<T> cls) {
		T t = null;
		try {
			t = JSON.parseObject(jsonString, cls);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return t;
	}

	/**
	 * 解析成对象列表
	 */
	public static <T> List<T> parseArray(String jsonString, Class<T> cls) {
		List<T> list = null;
		try {
			list = JSON.parseArray(jsonString, cls);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
