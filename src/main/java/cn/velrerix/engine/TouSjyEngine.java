package cn.velrerix.engine;

import cn.velrerix.bean.PageBean;
import cn.velrerix.bean.TouSjyXqBean;

public interface TouSjyEngine {
	/**
	 *@param uId
	 *@param sqid
	 *@param page
	 *@param resobj (20002) 当前用户不存在
	 *@param resobj (61002)没有投诉建议信息
	 *@param resobj (61001)存在投诉建议信息
	 *@param resobj (10002)请求参数有空值.
	 *@param resobj (10003)系统异常
	 */
	public PageBean getTouSjyItemList(String uId, String sqid, String page);
	
	/**
	 *@param id
	 *@param resobj(10003); 系统错误
	 *@param resobj(10002); 需要参数为空
	 *@param resobj(10004); 没有投诉建议信息
	 *@param resobj(10001); 有投诉建议信息
	 */
	public TouSjyXqBean getTousjyXqItemList(String id);

}
