package cn.velrerix.engine;

import cn.velrerix.bean.PageBean;
import cn.velrerix.bean.ResBean;

/**
 * 小区服务接口
 * 
 *
 */
public interface HouseServicesEngine {
	/**
	 * @param spfxid
	 * @param shlxid
	 * @param sqid
	 * @param page
	 * @return resobj (20002)当前用户不存在
	 * @return resobj (50002)没有家政信息
	 * @return resobj (50001)有家政信息
	 * @return resobj (10002)请求参数有空值.
	 * @return resobj (10003),系统异常,重新登录.
	 */
	public PageBean getHousekeepingItemList(String spfxid, String shlxid, String sqid, String page);
	
	/**
	 * @param spfxid
	 * @param shlxid
	 * @param sqid
	 * @param page
	 * @return resobj (20002)当前用户不存在
	 * @return resobj (50002)没有家政信息
	 * @return resobj (50001)有家政信息
	 * @return resobj (10002)请求参数有空值.
	 * @return resobj (10003),系统异常,重新登录.
	 */
	public PageBean getLaundryItemList(String spfxid, String shlxid, String sqid, String page);
	
	/**
	 * @param spfxid
	 * @param shlxid
	 * @param sqid
	 * @param page
	 * @return resobj (20002)当前用户不存在
	 * @return resobj (50002)没有家政信息
	 * @return resobj (50001)有家政信息
	 * @return resobj (10002)请求参数有空值.
	 * @return resobj (10003),系统异常,重新登录.
	 */
	public PageBean getFoodItemList(String spfxid, String shlxid, String sqid, String page);
	
	/**
	 * @param shlxid
	 * @param sqid
	 * @param flid
	 * @return resobj (10001)成功
	 * @return resobj (10002)请求参数有空值.
	 * @return resobj (10003),系统异常,重新登录.
	 */
	public ResBean queryCategory(String shlxid, String sqid, String flid);
	
	/**
	 * @param data
	 * @return resobj (50004)已订阅过
	 * @return resobj (50003)不可订阅
	 * @return resobj (10001)成功
	 * @return resobj (10002)请求参数有空值.
	 * @return resobj (10003),系统异常,重新登录.
	 */
	public ResBean subscribe(String data);
	
	/**
	 * @param uId
	 * @return resobj (10002);用户id为空，查询失败。
	 * @return resobj (10004);查询结果为空
	 * @return resobj (10003);系统异常
	 * @return resobj (10001);成功
	 */
	public PageBean querySubscription(String uId, String page);
	
	/**
	 * @param ddid
	 * @return resobj(50004); 不存在订阅信息
	 * @return resobj(10002); 需要参数为空
	 * @return resobj(10001); 成功
	 * @return resobj(10003); 系统错误
	 * 
	 */
	public ResBean unsubscribe(String ddid);
	
	/**
	 * 添加购物车
	 * 添加成功：resObj：10001
	 * 
	 * */
	public ResBean addCart(String spid, String uId);
	
	/**
	 * 查询购物车
	 * 查询成功：resObj：10001
	 * 
	 * */
	public PageBean queryCart(String uId, String page);
	
	/**
	 * 删除购物车
	 * 删除成功：resObj：10001
	 * 
	 * */
	public ResBean delCart(String cartId);
	
	/**
	 * 购物车下单
	 * 下单成功：resObj：10001
	 * 
	 * */
	public ResBean cartOrder(String uId, String fwtime, String dddz);
	
	/**
	 * 家政订单
	 * 家政下单成功:resObj:10001
	 * 
	 * */
	public ResBean housekeepingOrder(String spid, String uid, String fwtime, String dddz, String ddinfo);
	
	/**
	 * 评分
	 * 评分成功:resObj:10001
	 * 
	 * */
	public ResBean comment(String uid, String pjinfo, String ddid);
	

}
