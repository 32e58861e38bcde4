/*
 * Posts a reply under a parent question. The four arguments go out unchanged as POST body fields
 * through BaseService.getServiceData, and the response is parsed by FastJsonUtils into a ResBean
 * that is returned directly.
 */
package cn.velrerix.engine.impl;

import cn.velrerix.bean.ResBean;
import cn.velrerix.dao.BaseService;
import cn.velrerix.engine.HuiFuEngine;
import cn.velrerix.tools.FastJsonUtils;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 常见问题回复接口实现类
 */

public class HuiFuEngineImpl implements HuiFuEngine {

	/**
	 * 根据父级问题id添加回复信息
	 * 
	 * @param fsid
	 *            父级问题id
	 * @param jsid
	 *            接收者id
	 * @param fsinfo
	 *            发送内容
	 * @param hfztid
	 *            回复信息状态1：已解决，2：未解决
	 */
	@Override
	public ResBean addInfoHuiF(String fsid, String jsid, String fsinfo,String hfztid) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("fsid", fsid);
		params.addBodyParameter("jsid", jsid);
		params.addBodyParameter("fsinfo", fsinfo);
		// hfztid is forwarded as given. Nothing here restricts it to the 1 or 2 listed in the doc
		// comment.
		params.addBodyParameter("hfztid", hfztid);
		String result = BaseService.getServiceData(HttpRequest.HttpMethod.POST,params, "http://203.0.113.10/huifu/add.ph");
		return FastJsonUtils.parseObject(result, ResBean.class);
	}

}
