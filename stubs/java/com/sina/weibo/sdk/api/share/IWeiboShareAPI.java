// Stand-in for the Weibo SDK (not served): the Weibo share handle; the app calls none of its
// members.
package com.sina.weibo.sdk.api.share;

public interface IWeiboShareAPI {
}
