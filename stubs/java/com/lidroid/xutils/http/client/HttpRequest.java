// Stand-in for xUtils 2 (not served): HttpRequest, here only for its HttpMethod enum, which picks
// how HttpUtils sends the request (POST: form body; GET: parameters on the query string).
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		GET, POST
	}
}
