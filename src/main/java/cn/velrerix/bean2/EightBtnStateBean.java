/*
 * Pairs one home-page button's code with its open state, which is held as an int.
 */
package cn.velrerix.bean2;

/**
 * 物业首页按钮开通状态
 */
public class EightBtnStateBean {

	private String code;// 按钮代码
	private int type;// 1:开通

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
