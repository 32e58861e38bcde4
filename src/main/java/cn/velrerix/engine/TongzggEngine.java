package cn.velrerix.engine;

import cn.velrerix.bean.PageBean;
import cn.velrerix.bean.TzggxqBean;

public interface TongzggEngine {
	/**
	 * @param page
	 * @return resObj(10004)没有查到相关数据
	 * @return resObj(10003)系统异常
	 * @return resObj(10002)传递参数有空值
	 * @return resObj(10001)成功
	 */
	public PageBean getPingttzList(String page);
	
	/**
	 * @param id
	 * @return resObj(10004)数据为空
	 * @return resObj(10003)系统异常
	 * @return resObj(10002)传递参数有空值
	 * @return resObj(10001)成功
	 */
	public TzggxqBean getTzggxqInfo(String id);
	
	/**
	 * @param type
	 * @param sqid
	 * @param page
	 * @return resObj(10004)没有查到相关数据
	 * @return resObj(10003)系统异常
	 * @return resObj(10002)传递参数有空值
	 * @return resObj(10001)成功
	 */
	public PageBean getTongzggList(String type, String sqid, String page);

}
