/*
 * Gathers the app's server request addresses into one shared set of string constants. Each address
 * is built by appending a relative path ending in .ph to the base address in testUrl. Moving the
 * app to another server therefore means changing that single value, and every endpoint follows.
 * The set also holds a package name string and a sharing identifier string, and neither of these
 * is built from testUrl.
 */
package cn.velrerix.afinal;

/**
 * Fields declared in an interface are implicitly public, static and final. Each one here is a
 * string literal or a concatenation of such constants, so each is a compile-time constant that the
 * compiler copies into every class that reads it; after editing a value, recompile all users so
 * none keeps the old text. housekeepingListUrl and laundryListUrl concatenate to exactly the same
 * address, so both lists are fetched from one endpoint.
 */
public interface ConstantValue {
	
	/**服务器根地址*/
	String testUrl = "http://203.0.113.1/";
    /**包名*/
    String packageName = "cn.velrerix";
    /**登录*/
    String loginUrl = testUrl + "user/login.ph";
    /**注册*/
    String registerUrl = testUrl + "user/add.ph";
    /**获取社区列表*/
    String sheQuListUrl = testUrl + "shequ/list.ph";
    /**修改密码*/
    String upPassUrl = testUrl + "user/updatePassword.ph";
    /**保存用户信息*/
    String userInfoUrl =  testUrl + "user/infoAddOrUp.ph";
    /**获取物业平台电话*/
    String wyptPhoneUrl = testUrl +"aduser/getPhone.ph";
    /**图片上传接口*/
    String imgUpload = testUrl +"img/upload.ph";
    /**保存维修申请信息*/
    String shenQingWXUrl = testUrl + "weixiu/add.ph";
    /**查询工程维修列表*/
    String gongCwxUrl = testUrl + "weixiu/list.ph";
    /**
     * 查询小区楼栋信息
     */
    String getlouUrl = testUrl + "sheqxx/getlou.ph";
    /** 投诉列表 */
    String tousdptQueryUrl = testUrl +"tousupt/queryForList.ph";
    /** 投诉投递 */
    String tousdptSendUrl = testUrl +"tousupt/add.ph";
    /** 投诉 */
    String tousjyListUrl = testUrl +"tousu/list.ph";
    /** 投诉详细 */
    String tousjyXqUrl =testUrl +"tousu/det.ph";
    /** 添加投诉 */
    String addTousjyUrl = testUrl +"tousu/add.ph";
    /** 物业通知公告 */
    String tongzggUrl = testUrl + "gongg/list.ph";
    /**加入购物车**/
    String addCartUrl =testUrl + "gouwuc/addgwc.ph";
    /**向购物车中查询物品数量**/
    String queryCartUrl = testUrl +"gouwuc/querygwc.ph";
    /**将购物车中商品移出购物车 **/
    String delCartUrl = testUrl +"gouwuc/delete.ph";
    /**购物车提交订单**/
    String cartOrderUrl = testUrl + "dingdan/addDingD.ph";
    /** 物业缴费信息 */
    String feiyjnUrl = testUrl + "jiaofxx/list.ph";
    /** 根据手机号查询用户 */
    String getPhone =testUrl +"user/queryByphone.ph";
    /** 添加回复 */
    String huifuUrl = testUrl + "huifu/add.ph";
    /** 查询缴费列表 */
    String feiyjnDingd = testUrl + "sheusergl/listJFXXbyUidSqxxid.ph";
    /** 查询审核状态*/
    String ispass = testUrl +"sheusergl/queryState.ph";
    /**查询物业信息**/
    String getWuyInfo =testUrl +"user/queryadforuId.ph";
    /** 通知公告详情 */
    String tzggxqUrl = testUrl + "gongg/queryByid.ph";
    /** 评价 */
    String pingJiaUrl =testUrl +"pingjia/add.ph";
    /**取消订单**/
    String unsubscribUrl = testUrl +"dingdan/updateState.ph";
    /**生活用品一级目录**/
    String foodCategoryUrl = testUrl +"spflxx/queryList.ph";
    /**生活用品二级目录**/
    String foodListUrl = testUrl +"shangpxx/queryForListBySpfxid.ph";
    /**家政一级服务列表**/
    String housekeepingListUrl =testUrl +"shangpxx/queryForList.ph";
    /**家政下单**/
    String housekeepingOrderUrl = testUrl +"dingdan/addDingDToFW.ph";
    /**洗衣服务列表**/
    String laundryListUrl = testUrl +"shangpxx/queryForList.ph";
    /**获取用户信息**/
    String queryUserInfo = testUrl +"user/getUser.ph";
    /**查询订单**/
    String querySubscriptionUrl= testUrl + "dingdan/querydd.ph";
    /**总经理直通车发送**/
    String zongjlztcSendUrl = testUrl +"xinxiang/add.ph";
    /**总经理直通车查询**/
    String zongjlztcQueryUrl = testUrl +"tousu/byXinXList.ph";
    /**查询通知**/
    String pingttz= testUrl + "tongzhi/listuser.ph";
    /**保存应急信息**/
    String yingjszSaveUrl= testUrl +"yingji/add.ph";
    /**删除工程维修信息**/
    String delGongcwx= testUrl +"weixiu/del.ph";
    /**版本升级信息获取**/
    String updateVersionUrl =testUrl +"sys/get_value.ph";
    /**查询应急信息**/
    String yingjxxQuery =testUrl +"yingji/query.ph";
    /** 查询社区信息 */
    String getSqInfo =testUrl +"shequ/queryforsq.ph";
    /**发送求助**/
    String yingjszSendUrl = testUrl +"qiuz/add.ph";
    /**账单列表**/
    String billList=  testUrl +"bill/listByUid.ph";

    /**微信分享id*/
    String WXShredId="WECHAT_APP_ID_PLACEHOLDER";
}
