/*
 * Posts a repair request to weixiu/add.ph with a blocking call and returns the reply parsed as a
 * ResBean.
 */
package cn.velrerix.engine.impl;

import cn.velrerix.bean.ResBean;
import cn.velrerix.dao.AHttpClient;
import cn.velrerix.dao.BaseService;
import cn.velrerix.engine.AddWeiXiuEngine;
import cn.velrerix.tools.FastJsonUtils;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 添加维修实现
 * 
 *
 */
public class AddWeiXiuEngineImpl implements AddWeiXiuEngine {

	@Override
	public ResBean addWeiXiu(String uid, String sqid, String wxinfo, String wximg) {

		RequestParams params = new RequestParams();
			// All four values are added without null checks; the interface documents a 10002 reply
			// for empty parameters.
			params.addBodyParameter("uId", uid);
			params.addBodyParameter("sqid", sqid);
	        params.addBodyParameter("wxinfo", wxinfo);
	        params.addBodyParameter("wximg", wximg);

		String result = BaseService.getServiceData(HttpRequest.HttpMethod.POST, params,
				AHttpClient.ROOT_URL + "weixiu/add.ph");
		// If the request failed, result is null and is passed straight to the parser.
		return FastJsonUtils.parseObject(result,ResBean.class);
	}
}
