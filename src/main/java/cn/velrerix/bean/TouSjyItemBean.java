/*
 * Serializable entry of string fields in which tsImg holds comma-joined values. getTsImgs splits
 * these into an array, or falls back to the tsImgs field when tsImg is null or empty. A static
 * touSjyBean slot lets one instance be stored and fetched class-wide.
 */
package cn.velrerix.bean;

import java.io.Serializable;

public class TouSjyItemBean  implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * Static, so it is shared by all code using this class, starts null until setTouSjyBean runs,
	 * and is not written out when an instance is serialized.
	 */
	private static TouSjyItemBean touSjyBean;
	/**
	 * Public, so it can be set directly as well as through setTsId.
	 */
	public String tsId;// 投诉建议
	private String tsstate;// 0、完整
	private String tsInfo;// 内容
	private String tsImg;
	private String createtime;
	private String ispublic;// 是否公开
	private String address; //建议地址
	private String[] tsImgs;
	private String uid;
	private String tsUname;
	private String pingjia;

	public static TouSjyItemBean getTouSjyBean() {
		return touSjyBean;
	}

	public static void setTouSjyBean(TouSjyItemBean touSjyBean) {
		TouSjyItemBean.touSjyBean = touSjyBean;
	}


	public String getTsId() {
		return tsId;
	}

	public void setTsId(String tsId) {
		this.tsId = tsId;
	}

	public String getTsInfo() {
		return tsInfo;
	}

	public void setTsInfo(String tsInfo) {
		this.tsInfo = tsInfo;
	}
	
	public String getTsImg() {
		return tsImg;
	}

	public void setTsImg(String tsImg) {
		this.tsImg = tsImg;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}


	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public  String[] getTsImgs() {
		// "a,b" gives ["a","b"]; null or "" skips the split and returns whatever tsImgs holds,
		// which may be null.
		if(tsImg!=null&&!tsImg.equals("")){
			return this.tsImg.split(",");
		}else{
			return tsImgs;
		}
	}

	public String getTsstate() {
		return tsstate;
	}

	public void setTsstate(String tsstate) {
		this.tsstate = tsstate;
	}

	public String getIspublic() {
		return ispublic;
	}

	public void setIspublic(String ispublic) {
		this.ispublic = ispublic;
	}


	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}


	public String getTsUname() {
		return tsUname;
	}

	public void setTsUname(String tsUname) {
		this.tsUname = tsUname;
	}
	
	public String getPingjia() {
		return pingjia;
	}

	public void setPingjia(String pingjia) {
		this.pingjia = pingjia;
	}
}
