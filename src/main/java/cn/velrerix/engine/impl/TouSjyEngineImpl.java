/*
 * Fetches complaint and suggestion data: a paged list and a single detail record. Each method
 * posts its fields through BaseService.getServiceData and parses the response into a ResBean. It
 * then parses resobj into either a PageBean, whose rows become TouSjyItemBean items, or a
 * TouSjyXqBean. A null response gives an empty PageBean for the list and null for the detail.
 */
package cn.velrerix.engine.impl;

import cn.velrerix.bean.PageBean;
import cn.velrerix.bean.ResBean;
import cn.velrerix.bean.TouSjyItemBean;
import cn.velrerix.bean.TouSjyXqBean;
import cn.velrerix.dao.BaseService;
import cn.velrerix.engine.TouSjyEngine;
import cn.velrerix.tools.FastJsonUtils;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

/**
 * 投诉建议业务逻辑接口实现类
 */

public class TouSjyEngineImpl implements TouSjyEngine {

	/**
	 * 投诉建议列表获取信息
	 * 
	 * @param uId
	 *            用户id
	 * @param sqid
	 *            社区id母板id
	 * @param page
	 *            页码
	 */
	@Override
	public PageBean getTouSjyItemList(String uId, String sqid, String page) {
		RequestParams params = new RequestParams();
		// uId is sent only when page is also non-null, whereas sqid below is always added.
		if (uId != null && page != null) {
			// 用户id
			params.addBodyParameter("uId", uId);
		}
		if (page != null) {
			params.addBodyParameter("page", page);
		}
		// 社区id母板id
		params.addBodyParameter("sqid", sqid);
		String result = BaseService.getServiceData(HttpRequest.HttpMethod.POST,params, "http://203.0.113.10/tousu/list.ph");
		PageBean pageBean;
		// Only a null response string gives an empty PageBean; a non-null string goes through both
		// parsing layers.
		if (result != null) {
			ResBean resBean = FastJsonUtils.parseObject(result, ResBean.class);
			pageBean = FastJsonUtils.parseObject(resBean.getResobj(),
					PageBean.class);
			if (pageBean != null && pageBean.getRows() != null) {
				List<TouSjyItemBean> itemList = FastJsonUtils
						.parseArray(pageBean.getRows(), TouSjyItemBean.class);
				pageBean.setDataList(itemList);
			}
		} else {
			pageBean = new PageBean();
		}
		return pageBean;
	}

	/**
	 * 投诉建议详情
	 * 
	 * @param tsId 内容id
	 */
	@Override
	public TouSjyXqBean getTousjyXqItemList(String tsId) {
		RequestParams params = new RequestParams();
		if (tsId != null) {
			params.addBodyParameter("tsId", tsId);
		}
		String result = BaseService.getServiceData(HttpRequest.HttpMethod.POST,params, "http://203.0.113.10/tousu/det.ph");
		TouSjyXqBean bean;
		// Unlike the list, a null response gives a null detail bean, so callers must null-check
		// the result.
		if (result != null) {
			ResBean resBean = FastJsonUtils.parseObject(result, ResBean.class);
			bean = FastJsonUtils.parseObject(resBean.getResobj(),
					TouSjyXqBean.class);
		} else {
			bean = null;
		}

		return bean;
	}

}
