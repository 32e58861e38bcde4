// Stand-in for xUtils 2 (not served): the answer of HttpUtils.sendSync; readString() reads the
// whole body (in the charset the server names, else UTF-8) and closes the connection.
package com.lidroid.xutils.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class ResponseStream {

	private HttpURLConnection connection;
	private String charset;

	public ResponseStream(HttpURLConnection connection, String charset) {
		this.connection = connection;
		this.charset = charset;
	}

	public String readString() throws IOException {
		InputStream in = connection.getInputStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return out.toString(charset);
		} finally {
			in.close();
			connection.disconnect();
		}
	}
}
