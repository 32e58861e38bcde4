/*
 * Posts a complaint to tousu/add.ph with a blocking call through BaseService and parses the reply
 * into a ResBean.
 */
package cn.velrerix.engine.impl;

import cn.velrerix.bean.ResBean;
import cn.velrerix.dao.AHttpClient;
import cn.velrerix.dao.BaseService;
import cn.velrerix.engine.AddTousuEngine;
import cn.velrerix.tools.FastJsonUtils;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 添加投诉实现
 * 
 *
 */
public class AddTousuEngineImpl implements AddTousuEngine {

	@Override
	public ResBean addTouSu(String uid, String sqid, String tsinfo, String tsImg, Integer ispublic) {

		RequestParams params = new RequestParams();
		// Fields are added only when tsinfo is non-empty; with null or "" the request still goes
		// out, but with no body parameters.
		if(tsinfo != null && tsinfo.length() > 0){
			params.addBodyParameter("uId", uid);
			params.addBodyParameter("sqid", sqid);
	        params.addBodyParameter("tsInfo", tsinfo);
	        params.addBodyParameter("tsImg", tsImg);
	        // The concatenation turns null into "null" and 1 into "1".
	        params.addBodyParameter("ispublic", ispublic + "");
		}

		String result = BaseService.getServiceData(HttpRequest.HttpMethod.POST, params,
				AHttpClient.ROOT_URL + "tousu/add.ph");
		return FastJsonUtils.parseObject(result,ResBean.class);
	}
}
