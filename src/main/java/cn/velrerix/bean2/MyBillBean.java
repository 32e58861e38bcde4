/*
 * One bill row; type, pay state and amount are all strings, so a caller that tests binfo for "1"
 * or paystate for "2" has to compare strings, not numbers.
 */
package cn.velrerix.bean2;

/**
 * 我的账单
 */
public class MyBillBean {

	private String btime;// 时间
	private String binfo;// 类型 1:物业服务费 2:停车费 3:采暖费
	private String paystate;// 支付状态 2:已支付
	private String bmoney;// 金额

	public String getBtime() {
		return btime;
	}

	public void setBtime(String btime) {
		this.btime = btime;
	}

	public String getBinfo() {
		return binfo;
	}

	public void setBinfo(String binfo) {
		this.binfo = binfo;
	}

	public String getPaystate() {
		return paystate;
	}

	public void setPaystate(String paystate) {
		this.paystate = paystate;
	}

	public String getBmoney() {
		return bmoney;
	}

	public void setBmoney(String bmoney) {
		this.bmoney = bmoney;
	}
}
