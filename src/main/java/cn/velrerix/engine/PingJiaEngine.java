package cn.velrerix.engine;

import cn.velrerix.bean.ResBean;

public interface PingJiaEngine {
	/**
	 * @param uId
	 * @param pjinfo
	 * @param pjzt
	 * @return resObj(20003)添加失败
	 * @return resObj(10003)系统异常
	 * @return resObj(10002)传递参数有空值
	 * @return resObj(120001)成功
	 */
	public ResBean addPingJia(String uId, String pjinfo, String pjzt);

}
