/*
 * One interest item with a name, description and picture; the selection flag is exposed as
 * getIsSelected and setIsSelected, not as isSelected.
 */
package cn.velrerix.bean2;

import java.io.Serializable;

/**
 * 兴趣爱好
 */
public class InterestBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String title;// 名称
	private String info;// 介绍
	private String img;// 图片
	/**
	 * Starts as false for every new instance.
	 */
	private boolean isSelected;// 是否选中

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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

	public boolean getIsSelected() {
		return isSelected;
	}

	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}
