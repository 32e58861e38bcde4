package cn.velrerix.engine;

import cn.velrerix.bean.PageBean;
import cn.velrerix.bean.ResBean;

public interface ZongjlztcEngine {
	/**
	 * @param uId
	 * @param tsid
	 * @param xxInfo
	 * @return resObj(10004)发布失败
	 * @return resObj(10003)系统异常
	 * @return resObj(10002)传递参数有空值
	 * @return resObj(10001)成功
	 */
	public ResBean sendZongjlztc(String uId, String tsid, String xxInfo);
	
	/**
	 * @param uId
	 * @param page
	 * @return resObj(10004)没有查到相关数据
	 * @return resObj(10003)系统异常
	 * @return resObj(10002)传递参数有空值
	 * @return resObj(10001)成功
	 */
	public PageBean getZongjlztcQueryList(String uId, String page);

}
