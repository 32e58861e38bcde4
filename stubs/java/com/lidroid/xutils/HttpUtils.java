// Stand-in for xUtils 2 (not served): a small HttpUtils doing real HTTP over HttpURLConnection.
// It POSTs the RequestParams as a UTF-8 form body. The timeout given to the constructor is both
// the connect and the read timeout.
// sendSync answers a ResponseStream, or throws HttpException when the server cannot be reached or
// answers a non-2xx status. send does the same on a background thread and calls the
// RequestCallBack on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

	private int timeout;

	public HttpUtils(int connTimeout) {
		this.timeout = connTimeout;
	}

	/** 不做缓存，无需设置 */
	public HttpUtils configCurrentHttpCacheExpiry(long currRequestExpiry) {
		return this;
	}

	public ResponseStream sendSync(HttpMethod method, String url, RequestParams params) throws HttpException {
		HttpURLConnection conn = connect(method, url, params);
		return new ResponseStream(conn, charsetOf(conn));
	}

	public void send(final HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<String> callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		main.post(new Runnable() {
			@Override
			public void run() {
				callBack.onStart();
			}
		});
		new Thread("HttpUtils") {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = connect(method, url, params);
					final String result = new ResponseStream(conn, charsetOf(conn)).readString();
					main.post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(new ResponseInfo<String>(result));
						}
					});
				} catch (HttpException e) {
					fail(main, callBack, e);
				} catch (IOException e) {
					fail(main, callBack, new HttpException(e));
				}
			}
		}.start();
	}

	private static void fail(Handler main, final RequestCallBack<String> callBack, final HttpException e) {
		main.post(new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(e, e.getMessage());
			}
		});
	}

	private static String form(RequestParams params) {
		return params == null ? "" : params.formEncoded();
	}

	/** 连接并发出请求；非2xx时抛出 HttpException(状态码) */
	private HttpURLConnection connect(HttpMethod method, String url, RequestParams params) throws HttpException {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setRequestMethod(method.name());
			byte[] body = form(params).getBytes("UTF-8");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				String msg = conn.getResponseMessage();
				conn.disconnect();
				throw new HttpException(code, msg);
			}
			return conn;
		} catch (IOException e) {
			throw new HttpException(e);
		}
	}

	private static String charsetOf(HttpURLConnection conn) {
		String type = conn.getContentType();
		if (type != null) {
			for (String part : type.split(";")) {
				part = part.trim();
				if (part.toLowerCase().startsWith("charset=")) {
					return part.substring("charset=".length()).replace("\"", "").trim();
				}
			}
		}
		return "UTF-8";
	}
}
