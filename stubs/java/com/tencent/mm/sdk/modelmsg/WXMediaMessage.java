// Stand-in for the WeChat SDK (not served): the message shared through SendMessageToWX.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

	public interface IMediaObject {
	}

	public String title;
	public String description;
	public IMediaObject mediaObject;

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
