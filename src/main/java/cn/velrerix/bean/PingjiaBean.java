/*
 * Serializable holder for two string values, pjinfo and shuliang, with plain accessors;
 * SubscriptionItemBean nests one as its pingjia property.
 */
package cn.velrerix.bean;

import java.io.Serializable;

public class PingjiaBean implements Serializable{

	
	private static final long serialVersionUID = -1215039416571980685L;
	private String pjinfo;	//评价内容
	private String shuliang;	//消费数量
	public String getPjinfo() {
		return pjinfo;
	}
	public void setPjinfo(String pjinfo) {
		this.pjinfo = pjinfo;
	}
	public String getShuliang() {
		return shuliang;
	}
	public void setShuliang(String shuliang) {
		this.shuliang = shuliang;
	}
}
