// Stand-in for xUtils 2 (not served): the error of a request made by HttpUtils. The code is the
// HTTP status for a non-2xx answer, 0 when the server could not be reached.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	private int exceptionCode;

	public HttpException(int exceptionCode, String msg) {
		super(msg);
		this.exceptionCode = exceptionCode;
	}

	public HttpException(Throwable cause) {
		super(cause);
	}

	public int getExceptionCode() {
		return exceptionCode;
	}
}
