package cn.velrerix.share.wxshare;

import android.content.Context;

import cn.velrerix.afinal.ConstantValue;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信分享：分享应用的网页给微信好友或朋友圈，结果由 wxapi.WXEntryActivity 显示
 */
public class WXShare {

	private IWXAPI api;

	public WXShare(Context context) {
		api = WXAPIFactory.createWXAPI(context, ConstantValue.WXShredId);
		api.registerApp(ConstantValue.WXShredId);
	}

	/**
	 * @param type "shareFriendCircle" 分享到朋友圈，其他分享给好友
	 */
	public void share(String type) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = "http://www.homeapp.example/phoneindex.html";
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "示例应用";
		msg.description = "示例应用，享生活！";
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.message = msg;
		if ("shareFriendCircle".equals(type)) {
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		} else {
			req.scene = SendMessageToWX.Req.WXSceneSession;
		}
		api.sendReq(req);
	}
}
