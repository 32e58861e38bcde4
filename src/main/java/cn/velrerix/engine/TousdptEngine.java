package cn.velrerix.engine;

import cn.velrerix.bean.PageBean;
import cn.velrerix.bean.ResBean;

public interface TousdptEngine {
	/**
	 * @param uId
	 * @param tsinfo
	 *            resobj(10001) 发送成功 resobj(10002) 请求参数有空值. resobj(10003) 系统异常 resobj(20004)
	 *            没有此标签
	 */
	public ResBean getTousdptSend(String uId, String tsinfo);

	/**
	 * @param uId
	 * @param page
	 *            resobj(10001) 查询成功 resobj(10002) 请求参数有空值. resobj(10003) 系统异常
	 */
	public PageBean getTousdptQueryList(String uId, String page);

}
