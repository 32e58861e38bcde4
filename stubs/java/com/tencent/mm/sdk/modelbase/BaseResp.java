// Stand-in for the WeChat SDK (not served): WeChat's answer to a request, given to
// IWXAPIEventHandler.onResp; errCode is one of ErrCode, or another code for a failed request.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
		int ERR_AUTH_DENIED = -4;
	}

	public int errCode;
}
