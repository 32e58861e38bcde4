/*
 * Holds one page of results; rows keeps the raw JSON, and dataList is a raw List that stays null
 * until setDataList is called, so callers cast its elements.
 */
package cn.velrerix.bean;

import java.util.List;

/**
 * 分页对象：rows 为当前页数据的 JSON 文本，dataList 为客户端解析后的列表
 */
public class PageBean {

	private Integer page;// 当前页
	private String rows;// 当前页数据（JSON 文本）
	private List dataList;// 解析后的数据

	public Integer getPage() {
		return page;
	}

	public void setPage(Integer page) {
		this.page = page;
	}

	public String getRows() {
		return rows;
	}

	public void setRows(String rows) {
		this.rows = rows;
	}

	public List getDataList() {
		return dataList;
	}

	public void setDataList(List dataList) {
		this.dataList = dataList;
	}
}
