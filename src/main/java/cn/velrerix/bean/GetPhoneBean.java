/*
 * Holds two contact numbers, the property office's and the platform's, as plain strings with no
 * format checks.
 */
package cn.velrerix.bean;

/**
 * 社区客服电话
 */
public class GetPhoneBean {

	private String huphone;// 物业电话
	private String phone;// 平台电话

	public String getHuphone() {
		return huphone;
	}

	public void setHuphone(String huphone) {
		this.huphone = huphone;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
