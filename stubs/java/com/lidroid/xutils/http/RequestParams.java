// Stand-in for xUtils 2 (not served): the body parameters of a request, sent by HttpUtils as a
// UTF-8 form (application/x-www-form-urlencoded). A null value is sent as a bare name.
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RequestParams {

	private List<NameValuePair> bodyParams = new ArrayList<NameValuePair>();

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new BasicNameValuePair(name, value));
	}

	public void addBodyParameter(NameValuePair nameValuePair) {
		bodyParams.add(nameValuePair);
	}

	/** name=value&... encoded in UTF-8 */
	public String formEncoded() {
		StringBuilder sb = new StringBuilder();
		try {
			for (NameValuePair pair : bodyParams) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(pair.getName(), "UTF-8"));
				if (pair.getValue() != null) {
					sb.append('=').append(URLEncoder.encode(pair.getValue(), "UTF-8"));
				}
			}
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
		return sb.toString();
	}
}
