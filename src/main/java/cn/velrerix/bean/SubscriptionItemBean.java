/*
 * Serializable list entry holding string fields, a List of Shangpin, one PingjiaBean and a raw
 * ddstate code; getStateDesc turns that code into a fixed label. Shangpin and PingjiaBean both
 * implement Serializable, so the nested objects serialize with the entry as long as the List
 * instance itself is serializable.
 */
package cn.velrerix.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 订阅列表中的item项
 */
public class SubscriptionItemBean implements Serializable{

	private static final long serialVersionUID = 7894942975045541500L;
	private String ddid;
	private String u_id;
	private String ddstate;
	private String dddz;
	private String ddinfo;
	private String sunit;
	private String fwtime;
	/**
	 * Package-private, unlike the other fields, so classes in cn.velrerix.bean can read or replace
	 * it without going through the accessors.
	 */
	List<Shangpin> shangp;
	private PingjiaBean pingjia;
	private String time;

	public List<Shangpin> getShangp() {
		return shangp;
	}
	public void setShangp(List<Shangpin> shangp) {
		this.shangp = shangp;
	}

	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * @return the ddinfo
	 */
	public String getDdinfo() {
		return ddinfo;
	}
	/**
	 * @param ddinfo the ddinfo to set
	 */
	public void setDdinfo(String ddinfo) {
		this.ddinfo = ddinfo;
	}
	/**
	 * @return the dddz
	 */
	public String getDddz() {
		return dddz;
	}
	/**
	 * @param dddz the dddz to set
	 */
	public void setDddz(String dddz) {
		this.dddz = dddz;
	}
	/**
	 * @return the ddstate  字符类
	 */
	
	public String getDdstate() {
		return ddstate;
	}
	/**
	 * @param ddstate  the ddstate to set
	 */
	public void setDdstate(String ddstate) {
		this.ddstate = ddstate;
	}
	/**
	 * @return the ddid
	 */
	public String getDdid() {
		return ddid;
	}
	/**
	 * @param ddid the ddid to set
	 */
	public void setDdid(String ddid) {
		this.ddid = ddid;
	}
	public String getU_id() {
		return u_id;
	}
	public void setU_id(String u_id) {
		this.u_id = u_id;
	}
	
	public String getFwtime() {
		return fwtime;
	}
	public void setFwtime(String fwtime) {
		this.fwtime = fwtime;
	}
	
	public String getSunit() {
		return sunit;
	}
	public void setSunit(String sunit) {
		this.sunit = sunit;
	}
	
	public PingjiaBean getPingjia() {
		return pingjia;
	}
	public void setPingjia(PingjiaBean pingjia) {
		this.pingjia = pingjia;
	}


	/**
	 * 返回订单的状态描述信息
	 * @return
	 */
	public String getStateDesc(){

		// A null code yields the empty string, the same result as an unrecognised code.
		if(this.ddstate==null){
			return "";
		}

		// Each branch is an exact string comparison with the constant on the left. For example,
		// "3" gives the third label, but "03", " 3" or "10" match nothing and fall through to the
		// empty string at the end.
		if("1".equals(ddstate)){
			return "订单未处理";
		}else if("2".equals(ddstate)){
			return  "订单已处理";
		}else if("3".equals(ddstate)){
			return  "订单已取消";
		}else if("4".equals(ddstate)){
			return  "订单已删除";
		}else if("5".equals(ddstate)){
			return  "已确认订单";
		}else if("6".equals(ddstate)){
			return  "人员已出发";
		}else if("7".equals(ddstate)){
			return  "衣服送回中";
		}else if("8".equals(ddstate)){
			return  "菜品已送出";
		}else if("9".equals(ddstate)){
			return  "服务已完成";
		}

		return "";
	}
}
