package cn.velrerix.engine;

import cn.velrerix.bean.FeiyjnBean;

/**
 * 缴费管理
 * 
 *
 */
public interface FeiyjnEngine {
	/**
	 * @param uid
	 * 查询缴费性质接口
	 */
	public FeiyjnBean getFeiyjnList(String uid);
	
	/**
	 * @param uid
	 * @param sqxxid
	 * @param paytype
	 * 缴费接口
	 */
	public FeiyjnBean getFeiyjnOrder(String uid, String sqxxid, String paytype);

}
