package cn.velrerix.tools;

import com.lidroid.xutils.HttpUtils;

/**
 * 共用的 HttpUtils（BaseService 同步请求使用）
 */
public class HttpClientUtil {

	private static final int conTimeOut = 1000 * 10;// 连接超时
	private static HttpUtils httpUtils;

	public static synchronized HttpUtils getHttpUtil() {
		if (httpUtils == null) {
			httpUtils = new HttpUtils(conTimeOut);
		}
		return httpUtils;
	}
}
