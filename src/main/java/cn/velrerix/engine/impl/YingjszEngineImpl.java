/*
 * Saves, sends and reads a user's yingji settings and qiuz requests over POST. Each method calls
 * BaseService.getServiceData and parses the JSON reply with FastJsonUtils. The save and send
 * methods add only non-null arguments as form fields and return the ResBean envelope, while the
 * query always adds uId and unwraps its resobj payload.
 */
package cn.velrerix.engine.impl;

import cn.velrerix.bean.ResBean;
import cn.velrerix.bean.YingjxxQueryBean;
import cn.velrerix.dao.BaseService;
import cn.velrerix.engine.YingjszEngine;
import cn.velrerix.tools.FastJsonUtils;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

public class YingjszEngineImpl implements YingjszEngine {

	//应急救助设置
	@Override
	public ResBean yingjszSave(String uId, String yjinfo) {
		RequestParams requestParams = new RequestParams();
		if(uId!=null){
			requestParams.addBodyParameter("uId", uId);
		}
		if(yjinfo!=null){
			requestParams.addBodyParameter("yjinfo", yjinfo);
		}
		
		String result = BaseService.getServiceData(HttpMethod.POST,
				requestParams, "http://203.0.113.1/yingji/add.ph");
		// The envelope is returned as parsed, with no resobj unwrap.
		return FastJsonUtils.parseObject(result, ResBean.class);
	}

	//发送救助信息
	@Override
	public ResBean yingjszSend(String sqId,String uId) {
		RequestParams requestParams = new RequestParams();
		if(sqId!=null){
			// sqId goes out under the field name sqid, and each of the two ids is sent only when
			// non-null.
			requestParams.addBodyParameter("sqid", sqId);
		}
		if(uId!=null){
			requestParams.addBodyParameter("uId", uId);
		}
		String result = BaseService.getServiceData(HttpMethod.POST,
				requestParams, "http://203.0.113.1/qiuz/add.ph");
		return FastJsonUtils.parseObject(result, ResBean.class);
		
	}

	//查询紧急救助设置
	@Override
	public YingjxxQueryBean yingjszQuery(String uId) {
		RequestParams requestParams = new RequestParams();
		// uId is added without a null check, unlike the two methods above.
		requestParams.addBodyParameter("uId", uId);
	
		String result = BaseService.getServiceData(HttpMethod.POST,
				requestParams, "http://203.0.113.1/yingji/query.ph");
		// A null reply returns null; otherwise resobj is parsed into a YingjxxQueryBean.
		if(result==null){
			return null;
		}
		ResBean resBean = FastJsonUtils.parseObject(result, ResBean.class);
		return FastJsonUtils.parseObject(resBean.getResobj(), YingjxxQueryBean.class);
	}

}
