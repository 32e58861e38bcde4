// Stand-in for the WeChat SDK (not served): a request to WeChat (or from it, in
// IWXAPIEventHandler.onReq).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

	public abstract int getType();
}
