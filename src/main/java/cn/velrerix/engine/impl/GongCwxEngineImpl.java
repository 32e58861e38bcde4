/*
 * Lists and deletes repair records over blocking POSTs. The list reply is unwrapped twice: from
 * ResBean to PageBean, and then its rows string into GongCwxBean items stored as dataList.
 */
package cn.velrerix.engine.impl;

import cn.velrerix.bean.GongCwxBean;
import cn.velrerix.bean.PageBean;
import cn.velrerix.bean.ResBean;
import cn.velrerix.dao.AHttpClient;
import cn.velrerix.dao.BaseService;
import cn.velrerix.engine.GongCwxEngine;
import cn.velrerix.tools.FastJsonUtils;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

public class GongCwxEngineImpl implements GongCwxEngine {

	@Override
	public PageBean getGongCwxList(String uId, String page) {
		RequestParams params = new RequestParams();
		// uId is sent only when page is also non-null, so a null page sends neither field.
		if(uId != null && page != null){
			params.addBodyParameter("uId",uId);
		}
		if(page != null){
			params.addBodyParameter("page",page);
		}
		
		String result = BaseService.getServiceData(HttpRequest.HttpMethod.POST, params,
				AHttpClient.ROOT_URL + "weixiu/list.ph");
		PageBean pageBean;
		if (result == null) {
			// A failed request yields an empty PageBean rather than null.
			pageBean = new PageBean();
		} else {
			ResBean resBean = FastJsonUtils.parseObject(result, ResBean.class);
			pageBean = FastJsonUtils.parseObject(resBean.getResobj(),
					PageBean.class);
			// Rows are parsed only when present; otherwise dataList keeps PageBean's default.
			if (pageBean != null && pageBean.getRows() != null) {
				List<GongCwxBean> itemList = FastJsonUtils
						.parseArray(pageBean.getRows(), GongCwxBean.class);
				pageBean.setDataList(itemList);
			}
		}
		return pageBean;
	}
	
	@Override
	public ResBean delGongcwx(String wxid) {
		RequestParams params = new RequestParams();
		if(wxid != null){
			params.addBodyParameter("wxid",wxid);
		}
		
		String result = BaseService.getServiceData(HttpRequest.HttpMethod.POST, params,
				AHttpClient.ROOT_URL + "weixiu/del.ph");
		return FastJsonUtils.parseObject(result, ResBean.class);
	}

}
