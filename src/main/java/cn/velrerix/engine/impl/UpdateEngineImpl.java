/*
 * Reads two server-side values, the app version record and a community service phone number. Each
 * call posts through BaseService.getServiceData, parses the response into a ResBean, and parses
 * its resobj into a VersionBean or a GetPhoneBean. A null result is returned when nothing comes
 * back.
 */
package cn.velrerix.engine.impl;

import cn.velrerix.bean.GetPhoneBean;
import cn.velrerix.bean.ResBean;
import cn.velrerix.bean.VersionBean;
import cn.velrerix.dao.BaseService;
import cn.velrerix.engine.UpdateEngine;
import cn.velrerix.tools.FastJsonUtils;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 版本更新接口实现类
 */

public class UpdateEngineImpl implements UpdateEngine {
	
	/**
	 * 获取版本信息
	 */
	@Override
	public VersionBean getVersionBean(){
		RequestParams params = new RequestParams();
		// The fixed key version selects which system value the endpoint returns, and the payload
		// is read as a VersionBean.
		params.addBodyParameter("key", "version");
		String result = BaseService.getServiceData(HttpRequest.HttpMethod.POST, params, "http://203.0.113.10/sys/get_value.ph");
		ResBean resBean = FastJsonUtils.parseObject(result, ResBean.class);
		return resBean == null ? null : FastJsonUtils.parseObject(resBean.getResobj(), VersionBean.class);
	}
	/**
	 * 获取社区客服电话
	 * 
	 * @param sqid
	 *            社区id
	 */
	@Override
	public GetPhoneBean getPhone(String sqid) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("sqid", sqid);
		String result = BaseService.getServiceData(HttpRequest.HttpMethod.POST, params,
				"http://203.0.113.10/aduser/getPhone.ph");
		GetPhoneBean bean;
		// A null response gives a null bean, so callers must null-check before reading the phone
		// number.
		if (result == null) {
			bean = null;
		} else {
			ResBean resBean = FastJsonUtils.parseObject(result, ResBean.class);
			bean = FastJsonUtils.parseObject(resBean.getResobj(),
					GetPhoneBean.class);
		}
		return bean;
	}

}
