/*
 * Fetches fee data in two steps. A blocking POST through BaseService returns a ResBean envelope,
 * and its resobj string is parsed again into a FeiyjnBean. Null arguments are simply left out of
 * the request.
 */
package cn.velrerix.engine.impl;

import cn.velrerix.bean.FeiyjnBean;
import cn.velrerix.bean.ResBean;
import cn.velrerix.dao.AHttpClient;
import cn.velrerix.dao.BaseService;
import cn.velrerix.engine.FeiyjnEngine;
import cn.velrerix.tools.FastJsonUtils;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

public class FeiyjnEngineImpl implements FeiyjnEngine {

	@Override
	public FeiyjnBean getFeiyjnList(String uId) {
		RequestParams params = new RequestParams();
		if(uId != null){
			params.addBodyParameter("uId", uId);
		}
		
		String result = BaseService.getServiceData(HttpRequest.HttpMethod.POST, params,
				AHttpClient.ROOT_URL + "jiaofxx/list.ph");
		ResBean resBean = FastJsonUtils.parseObject(result, ResBean.class);
		// An empty resobj yields null instead of a second parse, so callers must handle a null
		// FeiyjnBean.
		return "".equals(resBean.getResobj()) ? null : FastJsonUtils.parseObject(resBean.getResobj(), FeiyjnBean.class);
	}

	@Override
	public FeiyjnBean getFeiyjnOrder(String uId, String sqxxid, String paytype) {
		RequestParams params = new RequestParams();
		if(uId != null){
			params.addBodyParameter("uId", uId);
		}
		if(sqxxid != null){
			params.addBodyParameter("sqxxid", sqxxid);
		}
		if(paytype != null){
			params.addBodyParameter("paytype", paytype);
		}
		
		String result = BaseService.getServiceData(HttpRequest.HttpMethod.POST, params,
				AHttpClient.ROOT_URL + "sheusergl/listJFXXbyUidSqxxid.ph");
		ResBean resBean = FastJsonUtils.parseObject(result, ResBean.class);
		// Here a null envelope, as when the first parse returns null, also yields null before
		// resobj is read.
		return resBean == null || "".equals(resBean.getResobj()) ? null : FastJsonUtils.parseObject(resBean.getResobj(), FeiyjnBean.class);
	}

}
