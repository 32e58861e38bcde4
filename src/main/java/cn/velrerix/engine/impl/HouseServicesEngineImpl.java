/*
 * Wraps the household-services product, cart, order and review endpoints. Each method puts its
 * arguments into an xUtils RequestParams as POST body fields and sends them through
 * BaseService.getServiceData. The response string is parsed by FastJsonUtils into a ResBean. List
 * methods go two steps further: they parse the ResBean's resobj into a PageBean, then parse that
 * page's rows into typed beans stored with setDataList. They return null whenever the response,
 * resobj or page does not parse. The class holds no fields, so calls share no state and need no
 * set order.
 */
package cn.velrerix.engine.impl;

import cn.velrerix.bean.FoodItemBean;
import cn.velrerix.bean.HousekeepingItemBean;
import cn.velrerix.bean.LaundryItemBean;
import cn.velrerix.bean.PageBean;
import cn.velrerix.bean.ResBean;
import cn.velrerix.bean.SubscriptionItemBean;
import cn.velrerix.dao.BaseService;
import cn.velrerix.engine.HouseServicesEngine;
import cn.velrerix.tools.FastJsonUtils;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

/**
 * 智能家居业务逻辑接口实现类
 */

public class HouseServicesEngineImpl implements HouseServicesEngine {

	/**
	 * 家政服务 商品列表
	 * 
	 * @param spfxid 类别id
	 * @param shlxid 商户类型
	 * @param sqid 社区id
	 * @param page 页码
	 */
	@Override
	public PageBean getHousekeepingItemList(String spfxid, String shlxid,String sqid,  String page) {
		// A fresh RequestParams per call, so fields from one request never leak into the next.
		RequestParams params = new RequestParams();
		// 只有全部参数都非空时才提交
		if(spfxid!=null && shlxid!=null && sqid!=null && page!=null && spfxid!=null && !shlxid.equals("") &&!sqid.equals("") && !page.equals("")){
			// The four fields are sent only as a group: if any of them is null, or shlxid, sqid or
			// page is empty, the request goes out with no body fields at all.
			params.addBodyParameter("spfxid", spfxid);
			params.addBodyParameter("shlxid", shlxid);
			params.addBodyParameter("sqid", sqid);
			params.addBodyParameter("page", page);
		}
		// The housekeeping, food and laundry lists all post to this same query endpoint; only the
		// bean type used for the rows differs between them.
		String result = BaseService.getServiceData(HttpRequest.HttpMethod.POST,params, "http://203.0.113.10/shangpxx/queryForListBySpfxid.ph");
		// resobj is fed back into the same JSON parser as the raw response, so the page arrives as
		// a JSON document nested inside the outer one.
		ResBean resBean = FastJsonUtils.parseObject(result, ResBean.class);
		// Stays null unless both the ResBean and its resobj are present, so callers must
		// null-check the returned page.
		PageBean pageBean = null;
		if (resBean != null) {
			if (resBean.getResobj() != null) {
				pageBean = FastJsonUtils.parseObject(resBean.getResobj(),
						PageBean.class);
				// When rows is null the parsed page is still returned, but without a data list
				// set.
				if (pageBean != null && pageBean.getRows() != null) {
					List<HousekeepingItemBean> housekeepingItemBean = FastJsonUtils
							.parseArray(pageBean.getRows(),
									HousekeepingItemBean.class);
					pageBean.setDataList(housekeepingItemBean);
				}
			}
		}
		return pageBean;
	}
	
	/**
	 * 每日餐饮列表
	 * 
	 * @param spfxid
	 *            子类id
	 */
	@Override
	public PageBean getFoodItemList(String spfxid,String shlxid,String sqid,  String page) {
		// Only spfxid is optional here; unlike the housekeeping list, shlxid, sqid and page are
		// added unconditionally.
		RequestParams params = new RequestParams();
		if(spfxid!=null){
			params.addBodyParameter("spfxid", spfxid);
		}
		
		params.addBodyParameter("shlxid", shlxid);
		params.addBodyParameter("sqid", sqid);
		params.addBodyParameter("page", page);
		String result = BaseService.getServiceData(HttpRequest.HttpMethod.POST,params, "http://203.0.113.10/shangpxx/queryForListBySpfxid.ph");
		ResBean resBean = FastJsonUtils.parseObject(result, ResBean.class);
		PageBean pageBean = null;
		if (resBean != null) {
			if (resBean.getResobj() != null) {
				pageBean = FastJsonUtils.parseObject(resBean.getResobj(),
						PageBean.class);
				// Rows become FoodItemBean objects; the rest of the parsing path is the same as in
				// getHousekeepingItemList.
				if (pageBean != null && pageBean.getRows() != null) {
					List<FoodItemBean> foodItemBean = FastJsonUtils
							.parseArray(pageBean.getRows(),
									FoodItemBean.class);
					pageBean.setDataList(foodItemBean);
				}
			}
		}
		return pageBean;
	}

	/**
	 * 智能家居洗衣列表
	 * 
	 * @param categroyId
	 *            类别id
	 */
	@Override
	public PageBean getLaundryItemList(String categroyId,String shlxid,String sqid, String page) {
		RequestParams params = new RequestParams();
		// spfxid is always sent from categroyId. shlxid, sqid and page are sent only together, and
		// only when all three are non-null and non-empty.
		params.addBodyParameter("spfxid", categroyId);
		if(shlxid!=null && sqid!=null && page!=null &&  !shlxid.equals("") &&!sqid.equals("") && !page.equals("")){
			params.addBodyParameter("shlxid", shlxid);
			params.addBodyParameter("sqid", sqid);
			params.addBodyParameter("page", page);
		}
		String result = BaseService.getServiceData(HttpRequest.HttpMethod.POST,params, "http://203.0.113.10/shangpxx/queryForListBySpfxid.ph");
		ResBean resBean = FastJsonUtils.parseObject(result, ResBean.class);
		PageBean pageBean = null;
		if (resBean != null) {
			if (resBean.getResobj() != null) {
				pageBean = FastJsonUtils.parseObject(resBean.getResobj(),
						PageBean.class);
				// Rows become LaundryItemBean objects, and the same type is reused by queryCart
				// below.
				if (pageBean != null && pageBean.getRows() != null) {
					List<LaundryItemBean> laundryItemBean = FastJsonUtils
							.parseArray(pageBean.getRows(),
									LaundryItemBean.class);
					pageBean.setDataList(laundryItemBean);
				}
			}
		}
		return pageBean;
	}

	/**
	 * 家政服务下单
	 * 
	 * @param spid 商品id
	 * @param uid 用户id
	 * @param fwtime 日期
	 * @param dddz 地址
	 * @param ddinfo 信息
	 */
	@Override
	public ResBean housekeepingOrder(String spid, String uid, String fwtime,
			String dddz, String ddinfo) {
		// Orders a single item directly, without the cart. The user id goes under the key uId, the
		// same key the cart, order and comment calls use.
		RequestParams params = new RequestParams();
		params.addBodyParameter("spid", spid);
		params.addBodyParameter("uId", uid);
		params.addBodyParameter("fwtime", fwtime);
		params.addBodyParameter("dddz", dddz);
		params.addBodyParameter("ddinfo", ddinfo);
		String result = BaseService.getServiceData(HttpRequest.HttpMethod.POST,params,
				"http://203.0.113.10/dingdan/addDingDToFW.ph");
		// The parsed ResBean is returned without inspection, so the caller must read the success
		// state and payload from it.
		return FastJsonUtils.parseObject(result, ResBean.class);
	}

	/**
	 * 查询所有分类
	 * 
	 * @param shlxid 商户类型id
	 * @param sqid 社区id
	 * @param flid 分类id
	 */
	@Override
	public ResBean queryCategory(String shlxid, String sqid, String flid) {
		// Returns the raw ResBean and does not unwrap it into a page, so callers read the category
		// data from resobj themselves.
		RequestParams params = new RequestParams();
		params.addBodyParameter("shlxid", shlxid);
		params.addBodyParameter("sqid", sqid);
		params.addBodyParameter("flid", flid);
		String result = BaseService.getServiceData(HttpRequest.HttpMethod.POST,params,
				"http://203.0.113.10/spflxx/queryList.ph");
		return FastJsonUtils.parseObject(result, ResBean.class);
	}
	
	/**
	 * 添加购物车
	 * 
	 * @param spid 商品id
	 * @param uId 用户id
	 */
	@Override
	public ResBean addCart(String spid, String uId) {
		// Adds one product for one user. The stored cart is later listed by queryCart and ordered
		// by cartOrder, which sends no product ids of its own.
		RequestParams params = new RequestParams();
		params.addBodyParameter("spid", spid);
		params.addBodyParameter("uId", uId);
		String result = BaseService.getServiceData(HttpRequest.HttpMethod.POST,params,
				"http://203.0.113.10/gouwuc/addgwc.ph");
		return FastJsonUtils.parseObject(result, ResBean.class);
	}
	
	/**
	 * 删除购物车
	 * 
	 * @param gwcid 购物车id
	 */
	@Override
	public ResBean delCart(String gwcid) {
		RequestParams params = new RequestParams();
		// Deletes by cart entry id (gwcid), not by product id, so the caller needs an id taken
		// from the queryCart rows.
		params.addBodyParameter("gwcid",gwcid);
		String result = BaseService.getServiceData(HttpRequest.HttpMethod.POST,params,
				"http://203.0.113.10/gouwuc/delete.ph");
		return FastJsonUtils.parseObject(result, ResBean.class);
		
	}
	
	/**
	 * 查询购物车
	 * @param uId 用户id
	 * @param page 页码
	 */
	@Override
	public PageBean queryCart(String uId,String page){
		// Pages through a user's cart with the same two-stage parsing as the product lists.
		RequestParams params = new RequestParams();
		params.addBodyParameter("uId", uId);
		params.addBodyParameter("page", page);
		String result = BaseService.getServiceData(HttpRequest.HttpMethod.POST,params, "http://203.0.113.10/gouwuc/querygwc.ph");
		ResBean resBean = FastJsonUtils.parseObject(result, ResBean.class);
		PageBean pageBean = null;
		if (resBean != null) {
			if (resBean.getResobj() != null) {
				pageBean = FastJsonUtils.parseObject(resBean.getResobj(),
						PageBean.class);
				if (pageBean != null && pageBean.getRows() != null) {
					List<LaundryItemBean> laundryItemBean = FastJsonUtils
							.parseArray(pageBean.getRows(),
									LaundryItemBean.class);
					// Cart rows are parsed as LaundryItemBean, so the fields a caller can read are
					// those of that bean.
					pageBean.setDataList(laundryItemBean);
				}
			}
		}
		return pageBean;
	}
	
	/**
	 * 购物车下单
	 * 
	 * @param uId 用户id
	 * @param fwtime 服务时间
	 * @param dddz 配送地址
	 */
	@Override
	public ResBean cartOrder(String uId,String fwtime,String dddz){
		// Orders whatever the server holds in the user's cart; only the user, service time and
		// address are sent.
		RequestParams params = new RequestParams();
		params.addBodyParameter("uId", uId);
		params.addBodyParameter("fwtime", fwtime);
		params.addBodyParameter("dddz", dddz);
		// Shares this endpoint with subscribe, which instead sends a single data field.
		String result = BaseService.getServiceData(HttpRequest.HttpMethod.POST,params,"http://203.0.113.10/dingdan/addDingD.ph");
		return FastJsonUtils.parseObject(result, ResBean.class);
	}
	/**
	 * 查询订单
	 * 
	 * @param uId 用户id
	 * @param page 页码
	 */
	@Override
	public PageBean querySubscription(String uId, String page) {
		// Pages the user's orders. Rows become SubscriptionItemBean objects, or the page is
		// returned without a data list when rows is null.
		RequestParams params = new RequestParams();
		params.addBodyParameter("uId", uId);
		params.addBodyParameter("page", page);
		String result = BaseService.getServiceData(HttpRequest.HttpMethod.POST,params,
				"http://203.0.113.10/dingdan/querydd.ph");
		ResBean resBean = FastJsonUtils.parseObject(result, ResBean.class);
		PageBean pageBean = null;
		if (resBean != null) {
			if (resBean.getResobj() != null) {
				pageBean = FastJsonUtils.parseObject(resBean.getResobj(),
						PageBean.class);
				if (pageBean != null && pageBean.getRows() != null) {

					List<SubscriptionItemBean> subscriptionItemBean = FastJsonUtils
							.parseArray(pageBean.getRows(),
									SubscriptionItemBean.class);
					pageBean.setDataList(subscriptionItemBean);
				}
			}
		}
		return pageBean;
	}

	/**
	 * 取消订单
	 * 
	 * @param ddid 订单id
	 */
	@Override
	public ResBean unsubscribe(String ddid) {
		RequestParams params = new RequestParams();
		// Only the order id is posted to a state-update endpoint; this method sends no target
		// state.
		params.addBodyParameter("ddid", ddid);
		String result = BaseService.getServiceData(HttpRequest.HttpMethod.POST,params,
				"http://203.0.113.10/dingdan/updateState.ph");
		return FastJsonUtils.parseObject(result, ResBean.class);
	}
	
	/**
	 * 再次下单
	 * 
	 * @param data 订单数据
	 */
	@Override
	public ResBean subscribe(String data) {
		RequestParams params = new RequestParams();
		// The whole order goes as one string field, so its format is set entirely by the caller.
		params.addBodyParameter("data", data);
		String result = BaseService.getServiceData(HttpRequest.HttpMethod.POST,params,
				"http://203.0.113.10/dingdan/addDingD.ph");
		return FastJsonUtils.parseObject(result, ResBean.class);
	}
	
	/**
	 * 订单评价
	 * 
	 * @param uid
	 *            用户id
	 * @param pjinfo
	 *            评价内容
	 * @param ddid
	 *            订单id
	 */
	@Override
	public ResBean comment(String uid, String pjinfo, String ddid) {
		RequestParams params = new RequestParams();
		// Reviews a specific order. PingJiaEngineImpl.addPingJia posts to a different review
		// endpoint and sends a rating pjzt in place of an order id.
		params.addBodyParameter("uId", uid);
		params.addBodyParameter("pjinfo", pjinfo);
		params.addBodyParameter("ddid", ddid);
		String result = BaseService.getServiceData(HttpRequest.HttpMethod.POST,params,
				"http://203.0.113.10/pingjia/addDDPJ.ph");
		return FastJsonUtils.parseObject(result, ResBean.class);
	}

}
