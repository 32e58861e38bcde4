/*
 * Wraps the user-account and community HTTP endpoints for the client. Each method fills a
 * form-encoded POST body, sends it through BaseService.getServiceData to a fixed endpoint, and
 * turns the JSON reply into beans with FastJsonUtils. Some methods return the ResBean reply
 * envelope as it is, while others parse the envelope's resobj payload a second time into a
 * specific bean, list or page. The class has no fields, so calls share no state and need no set
 * order, and the methods that check for a null reply return null except querySqInfo, which returns
 * an empty PageBean.
 */
package cn.velrerix.engine.impl;

import android.text.TextUtils;
import android.util.Log;

import cn.velrerix.bean.GetWuyInfoBean;
import cn.velrerix.bean.LouSouSuoInfo;
import cn.velrerix.bean.PageBean;
import cn.velrerix.bean.QueryUserInfoBean;
import cn.velrerix.bean.ResBean;
import cn.velrerix.bean.SheQuInfo;
import cn.velrerix.bean.SqInfoBean;
import cn.velrerix.bean.UserInfoBean;
import cn.velrerix.dao.BaseService;
import cn.velrerix.engine.UserEngine;
import cn.velrerix.tools.FastJsonUtils;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.List;

public class UserEngineImpl implements UserEngine {


	@Override
	public ResBean register(String userName, String passWord) {
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("phone", userName);
		// The password is sent only when non-empty, under the field name Pass, so a registration
		// without one carries just the phone number.
		if (!TextUtils.isEmpty(passWord)) {
			requestParams.addBodyParameter("Pass", passWord);
		}
		String userInfo = BaseService.getServiceData(HttpMethod.POST,
				requestParams, "http://203.0.113.1/user/add.ph");
		// Returns the reply envelope itself; no resobj payload is parsed here.
		return FastJsonUtils.parseObject(userInfo, ResBean.class);
	}

	@Override
	public UserInfoBean login(String userName, String passWord) {
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("phone", userName);
		requestParams.addBodyParameter("pass", passWord);
		Log.d(">>>>>>>>>>>>>>>", userName);
		String userInfo = BaseService.getServiceData(HttpMethod.POST,
				requestParams, "http://203.0.113.1/user/login.ph");
		// A null reply ends the login with null before any parsing, so a null result here means no
		// reply came back.
		if(userInfo==null){
			return null;
		}
		ResBean resBean = FastJsonUtils.parseObject(userInfo, ResBean.class);
		// Login is a two-step parse: the outer reply becomes a ResBean, then its resobj string is
		// parsed into the UserInfoBean handed to the caller.
		return FastJsonUtils.parseObject(resBean.getResobj(), UserInfoBean.class);
	}

	//修改密码
	@Override
	public ResBean upPass(String phone, String pass) {
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("phone", phone);
		requestParams.addBodyParameter("pass", pass);

		String dataJson = BaseService.getServiceData(HttpMethod.POST,requestParams,"http://203.0.113.1/user/updatePassword.ph");
		if(dataJson==null){
			return null;
		}
		
		return FastJsonUtils.parseObject(dataJson, ResBean.class);
	}


	//社区信息列表
	@Override
	public PageBean querySqInfo(String name, String page) {
		RequestParams requestParams = new RequestParams();
		// The name filter is optional, while page is added without a check.
		if(name!=null){
			requestParams.addBodyParameter("name", name);
		}
		requestParams.addBodyParameter("page", page);
		String result = BaseService.getServiceData(HttpMethod.POST,
				requestParams, "http://203.0.113.1/shequ/list.ph");
		// A missing reply yields an empty PageBean rather than null.
		if(result==null){
			return new PageBean();
		}
		ResBean resBean = FastJsonUtils.parseObject(result, ResBean.class);
		PageBean bean = FastJsonUtils.parseObject(resBean.getResobj(), PageBean.class);
		// The page carries its rows as raw JSON; if the page or its rows are absent, an empty page
		// is returned instead.
		if(bean==null||bean.getRows()==null){
			return new PageBean();
		}
		// The rows are parsed into SheQuInfo items and stored in dataList, so callers read typed
		// items from dataList rather than the raw rows.
		List<SheQuInfo> souSuoItemList = FastJsonUtils.parseArray(
				bean.getRows(), SheQuInfo.class);
		bean.setDataList(souSuoItemList);
		return bean;
	}


	//搜索楼
	@Override
	public List<LouSouSuoInfo> queryLouInfo(String sqId, String lou,
			String dy) {
		RequestParams requestParams = new RequestParams();
		// The community id, sqlou and sqdy filters are each added only when non-null; a null
		// argument leaves that field out of the request.
		if(sqId!=null){
			requestParams.addBodyParameter("sqid", sqId);
		}
		if(lou!=null){
			requestParams.addBodyParameter("sqlou", lou);
		}
		if(dy!=null){
			requestParams.addBodyParameter("sqdy", dy);
		}
		
		
		String result = BaseService.getServiceData(HttpMethod.POST,
				requestParams, "http://203.0.113.1/sheqxx/getlou.ph");
		if(result==null){
			return null;
		}
		
		ResBean resBean = FastJsonUtils.parseObject(result, ResBean.class);
		// Here resobj holds a JSON array, which is parsed straight into a list of LouSouSuoInfo.
		return FastJsonUtils.parseArray(resBean.getResobj(), LouSouSuoInfo.class);
	}

	//申请物业服务
	@Override
	public ResBean applyWuyfw(String uId) {
		RequestParams requestParams = new RequestParams();
		// Only the user id is sent, to the same infoAddOrUp endpoint that upUserData uses, with
		// none of the address fields.
		requestParams.addBodyParameter("uId", uId);
		String userInfo = BaseService.getServiceData(HttpMethod.POST,
				requestParams, "http://203.0.113.1/user/infoAddOrUp.ph");
		if(userInfo==null){
			return null;
		}
		return FastJsonUtils.parseObject(userInfo, ResBean.class);
	}
	
	
	@Override
	public ResBean upUserData(UserInfoBean userBean) {
		RequestParams requestParams = new RequestParams();
		// uId and sqid are always sent, while sheqlou, sheqdy, sheqshi, sheqname and sheqphone are
		// added only when non-null, so unset fields are left out of the request.
		requestParams.addBodyParameter("uId", userBean.getUid());
		requestParams.addBodyParameter("sqid", userBean.getSqid());
		if(userBean.getSheqlou()!=null){
			requestParams.addBodyParameter("sheqlou", userBean.getSheqlou());
		}
		if(userBean.getSheqdy()!=null){
			requestParams.addBodyParameter("sheqdy", userBean.getSheqdy());
		}
			if(userBean.getSheqshi()!=null){
			requestParams.addBodyParameter("sheqshi", userBean.getSheqshi());
		}
		if(userBean.getSheqname()!=null){
			requestParams.addBodyParameter("sheqname", userBean.getSheqname());
		}
			if(userBean.getSheqphone()!=null){
			requestParams.addBodyParameter("sheqphone", userBean.getSheqphone());
		}
		if(userBean.getSqxxid()!=null){
			// When sqxxid is present, a sheqstate of 1 is sent alongside it; without sqxxid
			// neither field is sent.
			requestParams.addBodyParameter("sqxxid", userBean.getSqxxid());
			requestParams.addBodyParameter("sheqstate", "1");
		}
		
	  String userInfo= BaseService.getServiceData(HttpMethod.POST,requestParams,"http://203.0.113.1/user/infoAddOrUp.ph");
		  
	  if(userInfo==null){
	    return null;
	  }
	  return FastJsonUtils.parseObject(userInfo, ResBean.class);
	}

	//查询手机号是否已注册
	@Override
	public ResBean queryPhone(String phone) {
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("phone", phone);
		String userInfo = BaseService.getServiceData(HttpMethod.POST,
				requestParams, "http://203.0.113.1/user/queryByphone.ph");
		if(userInfo==null){
			return null;
		}
		// The answer is the ResBean envelope itself; no resobj payload is parsed.
		return FastJsonUtils.parseObject(userInfo, ResBean.class);
	}

	//查询我的所在社区的信息
	@Override
	public SqInfoBean sqInfo(String sqId) {
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("sqid", sqId);
		String result = BaseService.getServiceData(HttpMethod.POST,
				requestParams, "http://203.0.113.1/shequ/queryforsq.ph");
		if(result==null){
			return null;
		}
		ResBean resBean = FastJsonUtils.parseObject(result, ResBean.class);
		
		// The community details are the resobj payload, parsed into a SqInfoBean.
		return FastJsonUtils.parseObject(resBean.getResobj(), SqInfoBean.class);
	}
	
	//查询物业费信息
	@Override
	public GetWuyInfoBean getWuyInfo(String uId) {
		RequestParams requestParams = new RequestParams();
		if(uId!=null){
			requestParams.addBodyParameter("uId", uId);
		}
		String result = BaseService.getServiceData(HttpMethod.POST,
				requestParams, "http://203.0.113.1/user/queryadforuId.ph");
		if(result==null){
			return null;
		}
		ResBean resBean = FastJsonUtils.parseObject(result, ResBean.class);
		// The payload is parsed as an array and only its first element is kept, so an array of
		// three records returns the first one and an empty array returns null.
		List<GetWuyInfoBean> temps = FastJsonUtils.parseArray(resBean.getResobj(), GetWuyInfoBean.class);
		GetWuyInfoBean bean = null;
		if(temps.size()>0){
			bean = temps.get(0);
		}
		return bean;
	}

	//查询用户信息
	@Override
	public QueryUserInfoBean queryUserInfoBean(String uId) {
		RequestParams requestParams = new RequestParams();
		if(uId!=null){
			requestParams.addBodyParameter("uId", uId);
		}
		String userInfo = BaseService.getServiceData(HttpMethod.POST,
				requestParams, "http://203.0.113.1/user/getUser.ph");
		if(userInfo==null){
			return null;
		}
		ResBean resBean = FastJsonUtils.parseObject(userInfo, ResBean.class);
		
		// This is the same two-step unwrap as login, with resobj parsed into a QueryUserInfoBean.
		return FastJsonUtils.parseObject(resBean.getResobj(), QueryUserInfoBean.class);
	}
	
	//查询审核状态
	@Override
	public UserInfoBean queryStatus(String uId) {
		RequestParams requestParams = new RequestParams();
		if(uId!=null){
			requestParams.addBodyParameter("uId", uId);
		}
		String userInfo = BaseService.getServiceData(HttpMethod.POST,	requestParams, "http://203.0.113.1/sheusergl/queryState.ph");
		// The raw reply is printed to standard output before the null check, so a missing reply
		// prints the text null.
		System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>"+userInfo);
		if(userInfo==null){
			return null;
		}
		ResBean resBean = FastJsonUtils.parseObject(userInfo, ResBean.class);
		// The status comes back as a UserInfoBean parsed from resobj.
		return FastJsonUtils.parseObject(resBean.getResobj(), UserInfoBean.class);
	}

	//查询用户账单（未实现，始终返回null）
	@Override
	public PageBean queryBillList(String uId) {
		return null;
	}

}
