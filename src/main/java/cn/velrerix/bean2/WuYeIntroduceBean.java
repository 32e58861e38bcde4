/*
 * Property company introduction with the same three fields as the seller bean: the name, the
 * description in huinfo and the picture address in img.
 */
package cn.velrerix.bean2;

/**
 * 物业公司介绍
 */
public class WuYeIntroduceBean {

	private String name;// 名称
	private String huinfo;// 介绍
	private String img;// 图片

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHuinfo() {
		return huinfo;
	}

	public void setHuinfo(String huinfo) {
		this.huinfo = huinfo;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
