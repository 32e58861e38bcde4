/*
 * Blocking HTTP helpers built on the xUtils instance from HttpClientUtil. getServiceData returns
 * the raw response text, and setServiceData reduces the response to a success flag. Both run
 * synchronously, so callers must stay off the Android main thread.
 */
package cn.velrerix.dao;

import android.util.Log;

import cn.velrerix.tools.HttpClientUtil;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;

public class BaseService {
	private static final String TAG = "BaseService";
	private String unParseJsonStr = null;
	private String result;

	public BaseService() {
	}

	/**
	 * 根据http请求方式及参数及url路径.如果controller 箭mapping可以为空
	 * @param httpMethod
	 * @param params
	 * @param url
	 * @return
	 */
	public static String getServiceData(HttpRequest.HttpMethod httpMethod,  RequestParams params,  String url) {
		String resultStr = null;
		// httpUtil对象
 		HttpUtils httpUtil = HttpClientUtil.getHttpUtil();
 		// 使httpUtil 获取服务端的连接失效
 		httpUtil.configCurrentHttpCacheExpiry(1000);
		try {
			// 同步形式链接服务器
			ResponseStream responseStream = httpUtil.sendSync(httpMethod, url,
					params);
			try {
				// 获取json数据
				resultStr = responseStream.readString();
				Log.i(TAG, resultStr);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (HttpException httpException) {
			httpException.printStackTrace();
			int errorCode = httpException.getExceptionCode();
			Log.i(TAG, "-------" + errorCode);
		}

		// This is null when the request throws HttpException or reading the body throws
		// IOException, and callers then receive null.
		return resultStr;
	}
	
	/***
	 * 提交数据到服务端
	 * @param method
	 * @param params
	 * @param url
	 * @return
	 */
	public boolean setServiceData(HttpRequest.HttpMethod method,  RequestParams params,  String url){
		boolean isSuc=false;
		String result="";
		HttpUtils http = HttpClientUtil.getHttpUtil();
		try {
			// 同步形式链接服务器
			ResponseStream responseStream = http.sendSync(method, url,	params);
				// 获取json数据
				result = responseStream.readString();
				Log.i(TAG, result);
				// (?s) lets the dot match newlines, so "state": true is found anywhere in the
				// body. {"state" : true} gives true, while {"state":false} or a body without the
				// key gives false.
				if(result!=null&&result.matches("(?s).*\"state\"\\s*:\\s*true.*")){
					isSuc=true;
				}else{
					isSuc=false;
				}
		}catch (Exception e) {
			// Any exception, from sending or from reading, leaves isSuc false.
			e.printStackTrace();
		}
		return isSuc;
		
	}

}
