/*
 * Fetches announcement and notice data: two paged lists and one detail record. Each method adds
 * only its non-null arguments as POST body fields and calls BaseService.getServiceData. It parses
 * the response into a ResBean, then parses that bean's resobj again. For the lists, a null
 * response yields an empty PageBean instead of null, and non-null rows become TongzggBean items
 * through setDataList. The detail call returns null when the ResBean is null.
 */
package cn.velrerix.engine.impl;

import cn.velrerix.bean.PageBean;
import cn.velrerix.bean.ResBean;
import cn.velrerix.bean.TongzggBean;
import cn.velrerix.bean.TzggxqBean;
import cn.velrerix.dao.BaseService;
import cn.velrerix.engine.TongzggEngine;
import cn.velrerix.tools.FastJsonUtils;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

/**
 * 通知公告业务逻辑接口实现类
 */

public class TongzggEngineImpl implements TongzggEngine {

	/**
	 * 通知通告列表获取信息
	 * 
	 * @param type
	 *            类型:1:公告,2:通知[默认为通知]
	 * @param sqid
	 *            社区id
	 * @param page
	 *            页码
	 */
	@Override
	public PageBean getTongzggList(String type, String sqid, String page) {
		RequestParams params = new RequestParams();
		// type and sqid are each sent only when page is also non-null, so a null page produces a
		// request with no body fields.
		if (type != null && page != null) {
			// 通告类型
			params.addBodyParameter("type", type);
		}
		if (sqid != null && page != null) {
			// 社区ID
			params.addBodyParameter("sqid", sqid);
		}
		if (page != null) {
			params.addBodyParameter("page", page);
		}
		String result = BaseService.getServiceData(HttpRequest.HttpMethod.POST,params, "http://203.0.113.10/gongg/list.ph");
		PageBean pageBean;
		// Only a null response string takes the fallback; a non-null string goes through both
		// parsing layers.
		if (result != null) {
			ResBean resBean = FastJsonUtils.parseObject(result, ResBean.class);
			pageBean = FastJsonUtils.parseObject(resBean.getResobj(),
					PageBean.class);
			if (pageBean != null && pageBean.getRows() != null) {
				List<TongzggBean> itemList = FastJsonUtils
						.parseArray(pageBean.getRows(), TongzggBean.class);
				pageBean.setDataList(itemList);
			}
		} else {
			// An empty page rather than null, so list callers get an object even when the call
			// returned nothing.
			pageBean = new PageBean();
		}

		return pageBean;
	}

	/**
	 * 通告详情
	 * 
	 * @param tzid
	 *            通知通告id
	 */
	@Override
	public TzggxqBean getTzggxqInfo(String tzid) {
		RequestParams params = new RequestParams();
		if (tzid != null) {
			params.addBodyParameter("tzid", tzid);
		}
		String result = BaseService.getServiceData(HttpRequest.HttpMethod.POST,params, "http://203.0.113.10/gongg/queryByid.ph");
		ResBean resBean = FastJsonUtils.parseObject(result, ResBean.class);
		// A null ResBean gives a null detail; otherwise resobj is parsed directly as a single
		// TzggxqBean, with no page wrapper.
		return resBean == null ? null : FastJsonUtils.parseObject(resBean.getResobj(),
				TzggxqBean.class);
	}

	/**
	 * 个人通知列表获取信息
	 * 
	 * @param page
	 *            页码
	 */
	@Override
	public PageBean getPingttzList(String page) {
		// The personal notification list sends only the page, with no user id from here. Its rows
		// use the same TongzggBean as the announcement list.
		RequestParams params = new RequestParams();
		if (page != null) {
			params.addBodyParameter("page", page);
		}
		String result = BaseService.getServiceData(HttpRequest.HttpMethod.POST,params, "http://203.0.113.10/tongzhi/listuser.ph");
		PageBean pageBean;
		if (result != null) {
			ResBean resBean = FastJsonUtils.parseObject(result, ResBean.class);
			pageBean = FastJsonUtils.parseObject(resBean.getResobj(),
					PageBean.class);
			if (pageBean != null && pageBean.getRows() != null) {
				List<TongzggBean> itemList = FastJsonUtils
						.parseArray(pageBean.getRows(), TongzggBean.class);
				pageBean.setDataList(itemList);
			}
		} else {
			pageBean = new PageBean();
		}
		return pageBean;
	}

}
