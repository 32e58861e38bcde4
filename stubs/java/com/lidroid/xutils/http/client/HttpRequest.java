// Stand-in for xUtils 2 (not served): HttpRequest, here only for its HttpMethod enum; the app
// only POSTs.
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		POST
	}
}
