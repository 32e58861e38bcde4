package cn.velrerix.bean;

/**
 * 接口返回对象：code 为 "40000" 时成功，resobj 保存返回数据的 JSON 文本
 */
public class ResBean {

	private String code;// 返回码
	private String info;// 提示信息
	private String resobj;// 返回数据（JSON 文本）

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getResobj() {
		return resobj;
	}

	public void setResobj(String resobj) {
		this.resobj = resobj;
	}
}
