/*
 * Serializable notice detail of string fields, including tztype alongside tztype1 and tztype2,
 * with plain accessors. getTzImgs splits the comma-joined tzimg into an array, and falls back to
 * the tzimgs field when tzimg is null or empty.
 */
package cn.velrerix.bean;

import java.io.Serializable;

public  class TzggxqBean implements Serializable {
	private String tzid;//通知公告id
	private String sqid;//社区id
	private String tzinfo;//通知信息
	private String tzimg;//通知图片
	private String tztitle;//通知标题
	private String tztime;//通知时间
	private String tztype1;//所属服务 xq：小区服务 wy：物业服务
	private String tztype2;//所属通知或者公告 gg公告 tz 通知
	private String tztype;//通知类型
	private String[] tzimgs;

	public String getTztype() {
		return tztype;
	}

	public void setTztype(String tztype) {
		this.tztype = tztype;
	}

	public String getTzid() {
		return tzid;
	}
	public void setTzid(String tzid) {
		this.tzid = tzid;
	}
	public String getSqid() {
		return sqid;
	}
	public void setSqid(String sqid) {
		this.sqid = sqid;
	}
	public String getTzinfo() {
		return tzinfo;
	}
	public void setTzinfo(String tzinfo) {
		this.tzinfo = tzinfo;
	}
	public String getTzimg() {
		return tzimg;
	}
	public void setTzimg(String tzimg) {
		this.tzimg = tzimg;
	}
	public String getTztitle() {
		return tztitle;
	}
	public void setTztitle(String tztitle) {
		this.tztitle = tztitle;
	}
	public String getTztime() {
		return tztime;
	}
	public void setTztime(String tztime) {
		this.tztime = tztime;
	}
	public String getTztype1() {
		return tztype1;
	}
	public void setTztype1(String tztype1) {
		this.tztype1 = tztype1;
	}
	public String getTztype2() {
		return tztype2;
	}
	public void setTztype2(String tztype2) {
		this.tztype2 = tztype2;
	}
	public String[] getTzImgs(){
		// Unlike TongzggBean.getTzImgs, this also treats an empty tzimg as absent, so "" returns
		// tzimgs instead of a one-element array; "a,b" gives ["a","b"].
		if(this.tzimg!=null&&!"".equals(tzimg)){
			return this.tzimg.split(",");
		}else{
			return tzimgs;
		}
	}
	
}
