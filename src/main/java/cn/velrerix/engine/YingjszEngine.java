package cn.velrerix.engine;

import cn.velrerix.bean.ResBean;
import cn.velrerix.bean.YingjxxQueryBean;

/**
 * 
 * 账单
 * 
 *
 */
public interface YingjszEngine {
	/**
	 * 
	 * 报修
	 * 
	 * @return resobj(20001); 成功 
	 * @return resobj(10001); 成功
	 * @return resobj(22003);发送失败
	 * @return resobj(10002); 需要参数为空.
	 * @return resobj(10003); 系统错误
	 * @return resobj(10004); 数据为空.
	 */
	public ResBean yingjszSave(String uId, String data);
	
	/**
	 * 
	 * 查询邮件
	 * 
	 * @return resobj(10001); 成功
	 * @return resobj(10002); 需要参数为空.
	 * @return resobj(10003); 系统错误
	 * @return resobj(10004); 数据为空.
	 */
	public YingjxxQueryBean yingjszQuery(String uId);
	
	/**
	 * 查询邮件
	 * 
	 * @return resobj(10001); 成功
	 * @return resobj(10002); 需要参数为空.
	 * @return resobj(10003); 系统错误
	 * @return resobj(10004); 数据为空.
	 */
	public ResBean yingjszSend(String sqId, String uId);

}
