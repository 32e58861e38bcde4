package cn.velrerix.engine;

import cn.velrerix.bean.ResBean;

/**
 * 添加投诉接口
 * 
 *
 */
public interface AddTousuEngine {
	/**
	 * @param uid
	 * @param sqid
	 * @param tsinfo
	 * @param tsimg
	 * @param ispublic
	 * @return resObb(10004)已添加过
	 * @return resObj(10003)系统异常
	 * @return resObj(10002)传递参数有空值
	 * @return resObj(10001)成功
	 */
	public ResBean addTouSu(String uid, String sqid, String tsinfo, String tsimg, Integer ispublic);

}
