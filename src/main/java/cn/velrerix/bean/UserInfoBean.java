/*
 * Serializable profile record of string fields, a public int sheqstate and three lists of ADBean,
 * each with plain getters and setters and no validation. A static userInfoBean slot, reached
 * through getUserInfoBean and setUserInfoBean, lets one instance be stored once and read from any
 * code using the class; it holds null until the setter is first called. The stored slot and other
 * instances are independent: changing an instance affects the stored one only if it is the same
 * object.
 */
package cn.velrerix.bean;

import cn.velrerix.bean2.ADBean;

import java.io.Serializable;
import java.util.List;

public class UserInfoBean implements Serializable {
    /**
     * Fixed stream identifier; changing it makes previously serialized UserInfoBean data fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    private String uid;//业主id
    private String sqname;//社区名称
    private String sqxxid;//社区小区id
    private String sqid;//社区id
    private String sheqlou;//楼号
    private String sheqdy;//单元
    private String sheqshi;//小区地址
    private String time;//时间?
    /**
     * Public primitive int, so it can be changed without the setter and reads 0 until assigned.
     */
    public int sheqstate;//状态
    private String sheqname;//业主中文名字
    private String sheqphone;//业主电话

    private String sex;//性别
    private String signature;//签名
    private String url ;//头像URL
    private String interest ;//兴趣爱好
    private String integral;//积分

    /**
     * The three ADBean lists are stored by reference. Serializing this bean also serializes their
     * elements, and fails with NotSerializableException if an element's class is not Serializable.
     */
    private List<ADBean> serviceAds;//服务中banner
    private List<ADBean> shopAds;//商店中banner
    private List<ADBean> interestAds;//兴趣爱好中banner

    /**
     * Static fields are not part of an instance's serialized form, so writing or reading a
     * UserInfoBean never changes this slot.
     */
    private static  UserInfoBean userInfoBean = null;

    public static UserInfoBean getUserInfoBean() {
        return userInfoBean;
    }

    /**
     * Replaces the shared instance by reference; passing null clears it, so later getUserInfoBean
     * calls return null.
     */
    public static void setUserInfoBean(UserInfoBean userInfoBean) {
        UserInfoBean.userInfoBean = userInfoBean;
    }

    public String getUid() {
        return uid;
    }
    public void setUid(String uid) {
        this.uid = uid;
    }
    public String getSqname() {
        return sqname;
    }
    public void setSqname(String sqname) {
        this.sqname = sqname;
    }
    public String getSqxxid() {
        return sqxxid;
    }
    public void setSqxxid(String sqxxid) {
        this.sqxxid = sqxxid;
    }
    public String getSqid() {
        return sqid;
    }
    public void setSqid(String sqid) {
        this.sqid = sqid;
    }
    public String getSheqlou() {
        return sheqlou;
    }
    public void setSheqlou(String sheqlou) {
        this.sheqlou = sheqlou;
    }
    public String getSheqdy() {
        return sheqdy;
    }
    public void setSheqdy(String sheqdy) {
        this.sheqdy = sheqdy;
    }
    public String getSheqshi() {
        return sheqshi;
    }
    public void setSheqshi(String sheqshi) {
        this.sheqshi = sheqshi;
    }
    public String getTime() {
        return time;
    }
    public void setTime(String time) {
        this.time = time;
    }
    public int getSheqstate() {
        return sheqstate;
    }
    public void setSheqstate(int sheqstate) {
        this.sheqstate = sheqstate;
    }
    public String getSheqname() {
        return sheqname;
    }
    public void setSheqname(String sheqname) {
        this.sheqname = sheqname;
    }
    public String getSheqphone() {
        return sheqphone;
    }
    public void setSheqphone(String sheqphone) {
        this.sheqphone = sheqphone;
    }
    public String getSex() {
        return sex;
    }
    public void setSex(String sex) {
        this.sex = sex;
    }
    public String getSignature() {
        return signature;
    }
    public void setSignature(String signature) {
        this.signature = signature;
    }
    public String getUrl() {
        return url;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    public String getInterest() {
        return interest;
    }
    public void setInterest(String interest) {
        this.interest = interest;
    }
    public String getIntegral() {
        return integral;
    }
    public void setIntegral(String integral) {
        this.integral = integral;
    }

	public List<ADBean> getServiceAds() {
		return serviceAds;
	}

	public void setServiceAds(List<ADBean> serviceAds) {
		this.serviceAds = serviceAds;
	}

	public List<ADBean> getShopAds() {
		return shopAds;
	}

	public void setShopAds(List<ADBean> shopAds) {
		this.shopAds = shopAds;
	}

	public List<ADBean> getInterestAds() {
		return interestAds;
	}

	public void setInterestAds(List<ADBean> interestAds) {
		this.interestAds = interestAds;
	}

}
