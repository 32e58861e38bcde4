/*
 * Carries only the user's name from a user lookup.
 */
package cn.velrerix.bean;

/**
 * 查询到的用户信息
 */
public class QueryUserInfoBean {

	private String name;// 用户名字

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
