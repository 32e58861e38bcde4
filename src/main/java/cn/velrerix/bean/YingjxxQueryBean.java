/*
 * Holds the text of one emergency notice as a single string.
 */
package cn.velrerix.bean;

/**
 * 应急信息
 */
public class YingjxxQueryBean {

	private String yjinfo;// 应急信息内容

	public String getYjinfo() {
		return yjinfo;
	}

	public void setYjinfo(String yjinfo) {
		this.yjinfo = yjinfo;
	}
}
