/*
 * One order line: a product id and its quantity, both kept as strings, so the quantity is not
 * parsed or checked here.
 */
package cn.velrerix.bean;

/**
 * 下单商品：商品id和数量
 */
public class OrderData {

	private String spid;// 商品id
	private String num;// 数量

	public String getSpid() {
		return spid;
	}

	public void setSpid(String spid) {
		this.spid = spid;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}
}
