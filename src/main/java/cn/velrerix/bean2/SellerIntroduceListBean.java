/*
 * One seller's name, description and picture address; SellerIntroduceListAdapter shows the name
 * and passes all three to the detail screen.
 */
package cn.velrerix.bean2;

/**
 * 商家介绍
 */
public class SellerIntroduceListBean {

	private String name;// 商家名称
	private String huinfo;// 商家介绍
	private String img;// 商家图片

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
