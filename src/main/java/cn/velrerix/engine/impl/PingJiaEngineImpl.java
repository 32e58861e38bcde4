/*
 * Posts a review through BaseService.getServiceData, sending the user id, text and rating as POST
 * body fields, and returns the response parsed by FastJsonUtils into a ResBean.
 */
package cn.velrerix.engine.impl;

import cn.velrerix.bean.ResBean;
import cn.velrerix.dao.BaseService;
import cn.velrerix.engine.PingJiaEngine;
import cn.velrerix.tools.FastJsonUtils;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 常见问题评价接口实现类
 */

public class PingJiaEngineImpl implements PingJiaEngine {

	/**
	 * 添加评价信息
	 * 
	 * @param uId
	 *            用户id
	 * @param pjinfo
	 *            评价内容
	 * @param pjzt
	 *            评价状态 0：好评，1:中评，2:差评[0为默认值]
	 */
	@Override
	public ResBean addPingJia(String uId, String pjinfo, String pjzt) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("uId", uId);
		params.addBodyParameter("pjinfo", pjinfo);
		// pjzt is sent exactly as given; this method does not fill in the default 0 mentioned in
		// the doc comment.
		params.addBodyParameter("pjzt", pjzt);
		String result = BaseService.getServiceData(HttpRequest.HttpMethod.POST,params, "http://203.0.113.10/pingjia/add.ph");
		return FastJsonUtils.parseObject(result, ResBean.class);
	}

}
