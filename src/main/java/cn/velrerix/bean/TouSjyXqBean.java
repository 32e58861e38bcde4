/*
 * Detail record that pairs string fields with an int tsState and a List of TouSjyHfBean entries in
 * huifuList. tsImg stores comma-joined values; getTsImgs splits them, or returns the tsImgs field
 * when tsImg is null or empty. The class does not implement Serializable.
 */
package cn.velrerix.bean;

import java.util.List;

public class TouSjyXqBean {

	private String tsId;// 投诉建议
	private String tsInfo;// 内容
	private String tsImg;
	private String createtime;
	private String sqid;// 社区
	/**
	 * Primitive int, so an unset state reads as 0 rather than null.
	 */
	private int tsState;//0、完整
	private String   uid;
	private String[] tsImgs;
	
	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public  String[] getTsImgs() {
		// Example: "a,b," returns ["a","b"], since String.split drops trailing empty strings.
		if(this.tsImg!=null&&!"".equals(tsImg)){
			return this.tsImg.split(",");
		}else{
			return tsImgs;
		}
	}

	private List<TouSjyHfBean> huifuList;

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
	
	public List<TouSjyHfBean> getHuifuList() {
		return huifuList;
	}

	public void setHuifuList(List<TouSjyHfBean> huifuList) {
		this.huifuList = huifuList;
	}

	public String getSqid() {
		return sqid;
	}

	public void setSqid(String sqid) {
		this.sqid = sqid;
	}

	public int getTsState() {
		return tsState;
	}

	public void setTsState(int tsState) {
		this.tsState = tsState;
	}
	
	
}
