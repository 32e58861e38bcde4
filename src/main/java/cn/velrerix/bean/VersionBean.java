/*
 * Carries the version value and its description as strings; comparing versions is left to the
 * caller.
 */
package cn.velrerix.bean;

/**
 * 版本信息（sys/get_value.ph，key=version）
 */
public class VersionBean {

	private String sysValue;// 版本号
	private String info;// 版本说明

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
}
