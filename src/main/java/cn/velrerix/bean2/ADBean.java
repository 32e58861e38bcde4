/*
 * One advert: the picture address and the link opened on tap. It is Serializable, so lists of ads
 * can be put into intents or bundles.
 */
package cn.velrerix.bean2;

import java.io.Serializable;

/**
 * 广告：图片地址和点击链接
 */
public class ADBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String imageUrl;// 图片地址
	private String imageLink;// 链接地址

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getImageLink() {
		return imageLink;
	}

	public void setImageLink(String imageLink) {
		this.imageLink = imageLink;
	}
}
