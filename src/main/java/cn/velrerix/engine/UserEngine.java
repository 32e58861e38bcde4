package cn.velrerix.engine;

import cn.velrerix.bean.GetWuyInfoBean;
import cn.velrerix.bean.LouSouSuoInfo;
import cn.velrerix.bean.PageBean;
import cn.velrerix.bean.QueryUserInfoBean;
import cn.velrerix.bean.ResBean;
import cn.velrerix.bean.SqInfoBean;
import cn.velrerix.bean.UserInfoBean;

import java.util.List;

/**
 * 登录接口
 * 
 *
 */
public interface UserEngine {
	/**
	 * @param uid
	 * @return resobj(10004)空查询数据
	 * @return resobj(10003)系统异常
	 * @return resobj(10002)传递参数有空值
	 * @return resobj(10001)成功
	 */
	public PageBean queryBillList(String uid);

	/**
	 * @param phone
	 * @param password
	 * @return resObb(20001)成功
	 * @return resObb(20008)账号已存在
	 * @return resObj(10003)系统异常
	 * @return resObj(10002)传递参数有空值
	 */
	public ResBean register(String phone, String password);

	/**
	 * 
	 * @param phone
	 * @return resobj(10003)系统异常
	 * @return resobj(20007)账号为空
	 * @return resobj(20006)账号已存在
	 * @return resobj(10002)传递参数有空值
	 * @return resObb(10001)成功
	 */
	public ResBean queryPhone(String phone);

	/**
	 * @param uid
	 * @return resobj(10002)请求参数有空值.
	 * @return resobj(10001)上门服务申请成功.
	 * @return resobj(10003),系统异常,重新登录.
	 */
	public ResBean applyWuyfw(String uid);

	/**
	 * @param sqId
	 * @return resobj(10002); 需要参数为空
	 * @return resobj(10001); 成功
	 * @return resobj(10003); 系统错误
	 * 
	 */
	public SqInfoBean sqInfo(String sqId);

	/**
	 * 获取服务信息
	 * 
	 * @return resobj(10002); 获取用户不存在
	 * @return resobj(10001); 成功
	 * @return resobj(10003); 系统错误
	 * @return resobj(10004); 数据为空
	 * 
	 */
	public GetWuyInfoBean getWuyInfo(String uid);

	/**
	 * 社区信息列表
	 * 
	 * @param name 社区名称（模糊查询，可为空）
	 * @param page 页码
	 */
	public PageBean querySqInfo(String name, String page);

	/**
	 * 查询小区
	 * 
	 * @return resObb(20001)登录成功
	 * @return resObb(20008)账号或密码出错
	 * @return resObb(20005)没有小区
	 * @return resObb(20004)没有小区楼
	 * @return resObb(20003)小区楼无信息
	 * @return resObb(20002)用户不存在
	 * @return resobj(10003)系统异常
	 * @return resObj(10002)参数为空
	 */
	public List<LouSouSuoInfo> queryLouInfo(String sqId, String lou, String dy);

	/**
	 * 修改密码
	 * 
	 * @return resobj(30002); 修改出错
	 * @return resobj(20001); 用户密码修改成功
	 * @return resobj(10002); 需要参数为空
	 * @return resobj(10001); 成功
	 * @return resobj(10003); 系统错误
	 * 
	 */
	public ResBean upPass(String phone, String password);

	/**
	 * 
	 * 请求登录
	 * 
	 * @return resobj(10001); 成功
	 * @return resobj(10002); 需要参数为空
	 * @return resobj(10003); 系统错误
	 * @return resobj(10004); 登陆失败
	 * @return resobj(20005); 登陆失败
	 */
	public UserInfoBean login(String phone, String password);

	/**
	 * 查询当前订阅信息
	 * 
	 * @return resobj(10001); 成功
	 * @return resobj(10002); 需要参数为空
	 * @return resobj(10003); 系统错误
	 * @return resobj(10004); 账户停用
	 * 
	 */
	public UserInfoBean queryStatus(String uid);

	/**
	 * 修改用户信息
	 * 
	 * @return resobj(10001); 成功
	 * @return resobj(10002); 需要参数为空
	 * @return resobj(10003); 系统错误
	 */
	public ResBean upUserData(UserInfoBean userData);

	/**
	 * 查询用户信息
	 * 
	 * @return resobj(10001); 成功
	 * @return resobj(10002); 需要参数为空
	 * @return resobj(10003); 系统错误
	 * @return resobj(10005); 用户不存在
	 * @return resobj(10004); 数据为空
	 * 
	 */
	public QueryUserInfoBean queryUserInfoBean(String uid);

}
