package cn.velrerix.engine;

import cn.velrerix.bean.ResBean;

/**
 * 添加维修接口
 * 
 *
 */
public interface AddWeiXiuEngine {
	/**
	 * @param uid
	 * @param sqid
	 * @param wxinfo
	 * @param wximg
	 * @return resObj(30001)成功
	 * @return resObj(30002)失败
	 * @return resObj(30004)刚好只有这种时候出现
	 * @return resObj(30005)没有此用户
	 * @return resObj(30006)没有此小区
	 * @return resObj(10003)系统异常
	 */
	public ResBean addWeiXiu(String uid, String sqid, String wxinfo, String wximg);

}
