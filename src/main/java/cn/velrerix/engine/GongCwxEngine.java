package cn.velrerix.engine;

import cn.velrerix.bean.PageBean;
import cn.velrerix.bean.ResBean;

public interface GongCwxEngine {
	/**
	 * @param resobj (20002)当前用户不存在
	 * @param resobj (30002)没有维修信息
	 * @param resobj (10001)执行成功
	 * @param resobj (10002)请求参数有空值.
	 * @param resobj (10003),系统异常,重新登录.
	 */
	public PageBean getGongCwxList(String uId, String page);
	
	/**
	 * @param wxid
	 * @param resobj 10001执行成功
	 * @param resobj 10002系统异常
	 */
	public ResBean delGongcwx(String wxid);

}
