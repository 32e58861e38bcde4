/*
 * Sends complaint comments and pages through them. Both methods add only non-null arguments as
 * POST body fields, call BaseService.getServiceData, and parse the response into a ResBean. The
 * send call returns that ResBean as is. The list call parses resobj into a PageBean and its rows
 * into TousdptQueryBean items.
 */
package cn.velrerix.engine.impl;

import cn.velrerix.bean.PageBean;
import cn.velrerix.bean.ResBean;
import cn.velrerix.bean.TousdptQueryBean;
import cn.velrerix.dao.BaseService;
import cn.velrerix.engine.TousdptEngine;
import cn.velrerix.tools.FastJsonUtils;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

/**
 * 投诉点评接口实现类
 */

public class TousdptEngineImpl implements TousdptEngine {

	/**
	 * 发送投诉点评信息
	 * 
	 * @param uId
	 *            用户Id
	 * @param tsinfo
	 *            投诉内容
	 */
	@Override
	public ResBean getTousdptSend(String uId, String tsinfo) {
		RequestParams params = new RequestParams();
		// Each field is added only when it is non-null, so a null argument is left out instead of
		// being sent.
		if (uId != null) {
			// 用户id
			params.addBodyParameter("uId", uId);
		}
		if (tsinfo != null) {
			// 投诉内容
			params.addBodyParameter("tsinfo", tsinfo);
		}
		String result = BaseService.getServiceData(HttpRequest.HttpMethod.POST,params, "http://203.0.113.10/tousupt/add.ph");
		return FastJsonUtils.parseObject(result, ResBean.class);
	}

	/**
	 * 查询投诉点评列表
	 * 
	 * @param uId
	 *            用户id
	 * @param page
	 *            页码
	 */
	@Override
	public PageBean getTousdptQueryList(String uId, String page) {
		RequestParams params = new RequestParams();
		if (uId != null) {
			// 用户id
			params.addBodyParameter("uId", uId);
		}
		if (page != null) {
			params.addBodyParameter("page", page);
		}

		String result = BaseService.getServiceData(HttpRequest.HttpMethod.POST,params, "http://203.0.113.10/tousupt/queryForList.ph");
		ResBean resBean = FastJsonUtils.parseObject(result, ResBean.class);
		// A null ResBean gives an empty PageBean. Otherwise resobj is parsed, and that result may
		// itself be null.
		PageBean pageBean = resBean == null ? new PageBean() : FastJsonUtils.parseObject(resBean.getResobj(),
				PageBean.class);
		// This guard covers both outcomes of the line above: an empty fallback page has no rows,
		// and a null parse result is skipped.
		if (pageBean != null && pageBean.getRows() != null) {
			List<TousdptQueryBean> itemList = FastJsonUtils
					.parseArray(pageBean.getRows(),
							TousdptQueryBean.class);
			pageBean.setDataList(itemList);

		}

		return pageBean;
	}
}
