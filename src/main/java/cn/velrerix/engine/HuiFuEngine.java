package cn.velrerix.engine;

import cn.velrerix.bean.ResBean;

/**
 * 添加投诉回复接口
 * 
 *
 */
public interface HuiFuEngine {
	/**
	 * @param fsid
	 * @param jsid
	 * @param fsinfo
	 * @param hfztid
	 * @return resObj(10004)已添加过
	 * @return resObj(10003)系统异常
	 * @return resObj(10002)传递参数有空值
	 * @return resObj(10001)成功
	 */
	public ResBean addInfoHuiF(String fsid, String jsid, String fsinfo, String hfztid);

}
