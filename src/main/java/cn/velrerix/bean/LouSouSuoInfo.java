/*
 * Holds one location record as four string fields with plain accessors and no validation, so any
 * field may be null until set.
 */
package cn.velrerix.bean;

/**
 * 小区 楼栋 实体类
 */
public class LouSouSuoInfo {

	private String sqxxid;
	private String sqshi;
	private String sqlou;
	private String sqdy;

    public String getSqshi() {
        return sqshi;
    }

    public void setSqshi(String sqshi) {
        this.sqshi = sqshi;
    }

    public String getSqlou() {
        return sqlou;
    }

    public void setSqlou(String sqlou) {
        this.sqlou = sqlou;
    }

    public String getSqxxid() {
        return sqxxid;
    }

    public void setSqxxid(String sqxxid) {
        this.sqxxid = sqxxid;
    }

    public String getSqdy() {
        return sqdy;
    }

    public void setSqdy(String sqdy) {
        this.sqdy = sqdy;
    }

}
