package cn.velrerix.engine;

import cn.velrerix.bean.GetPhoneBean;
import cn.velrerix.bean.VersionBean;

public interface UpdateEngine {
	/**
	 * @param sqid
	 * @return resobj(10001) 成功
	 *         resobj(10002) 参数为空
	 *         resobj(10003) 系统异常
	 *         resobj(10004) 数据为空
	 */
	public GetPhoneBean getPhone(String sqid);
	public VersionBean getVersionBean();
	
}
