// Stand-in for the QQ (Tencent Open) SDK (not served): the listener of Tencent.shareToQQ.
package com.tencent.tauth;

public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
