/*
 * Lists a user's paged tousu records and posts a new xinxiang entry, both over POST through
 * BaseService.getServiceData, and parses the JSON replies with FastJsonUtils. Each argument
 * becomes a form field only when it is non-null. The class keeps no state, so the two calls are
 * independent.
 */
package cn.velrerix.engine.impl;

import cn.velrerix.bean.PageBean;
import cn.velrerix.bean.ResBean;
import cn.velrerix.bean.ZongjlztcQueryBean;
import cn.velrerix.dao.BaseService;
import cn.velrerix.engine.ZongjlztcEngine;
import cn.velrerix.tools.FastJsonUtils;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.List;

public class ZongjlztcEngineImpl implements ZongjlztcEngine {

	@Override
	public PageBean getZongjlztcQueryList(String uId,String page) {
		RequestParams requestParams = new RequestParams();
		if(uId!=null){
		   requestParams.addBodyParameter("uId", uId);
		}
		if(page!=null){
		   requestParams.addBodyParameter("page", page);
		}
		String result = BaseService.getServiceData(HttpMethod.POST,requestParams, "http://203.0.113.1/tousu/byXinXList.ph");
		ResBean resBean = FastJsonUtils.parseObject(result, ResBean.class);
		// A null envelope gives a null page; otherwise resobj is parsed into a PageBean.
		PageBean bean = resBean == null ? null : FastJsonUtils.parseObject(resBean.getResobj(), PageBean.class);
		// Only a page with raw rows gets its dataList filled with ZongjlztcQueryBean items; a page
		// without rows is returned with dataList left untouched.
		if(bean!=null&&bean.getRows()!=null){
			List<ZongjlztcQueryBean> itemList = FastJsonUtils.parseArray(bean.getRows(), ZongjlztcQueryBean.class);
			bean.setDataList(itemList);
		}
		return bean;
	}

	@Override
	public ResBean sendZongjlztc(String uId, String tsid,String xxInfo) {
		RequestParams requestParams = new RequestParams();
		if(uId!=null){
			requestParams.addBodyParameter("uId", uId);
		}
		if(tsid!=null){
			// The tsid argument is sent under the field name tsId.
			requestParams.addBodyParameter("tsId", tsid);
		}
		if(xxInfo!=null){
			requestParams.addBodyParameter("xxInfo", xxInfo);
		}
		String result = BaseService.getServiceData(HttpMethod.POST,
				requestParams, "http://203.0.113.1/xinxiang/add.ph");
		// Returns the parsed envelope as is; resobj is not unwrapped.
		return FastJsonUtils.parseObject(result, ResBean.class);
	}

}
