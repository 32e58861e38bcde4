/*
 * Platform introduction: the title in sysValue, the text in info and the picture address in img,
 * all plain strings with no checks.
 */
package cn.velrerix.bean2;

/**
 * 平台介绍
 */
public class AiyjIntroduceBean {

	private String sysValue;// 标题
	private String info;// 介绍
	private String img;// 图片

	public String getSysValue() {
		return sysValue;
	}

	public void setSysValue(String sysValue) {
		this.sysValue = sysValue;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
