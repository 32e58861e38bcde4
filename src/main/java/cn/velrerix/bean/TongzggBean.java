/*
 * Serializable notice record made of string fields. tzimg stores comma-joined values, and
 * getTzImgs splits them back into an array on each call. tztype1 and tztype2 hold short codes set
 * by callers, and nothing here checks them.
 */
package cn.velrerix.bean;

import java.io.Serializable;

public class TongzggBean implements Serializable {

	private String sqname;//社区名称、
	private String tzid;//通知公告id
	private String sqid;//社区信息id、
	private String tzinfo;//通知内容、
	private String tzimg;//通知图片url、
	private String tztitle;//标题、
	private String tztime;//通知时间、
	private String tztype1;//所属服务   xq:小区服务  wy:物业服务、
	private String tztype2;//所属通知或公告  gg:公告 tz:通知、
	private String[] tzimgs; //图片的URL地址
	
	public String getSqname() {
		return sqname;
	}
	public void setSqname(String sqname) {
		this.sqname = sqname;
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
		// Only null counts as absent here: null returns null, an empty tzimg splits into a single
		// empty element, and "a,b," gives ["a","b"] because String.split drops trailing empty
		// strings.
		if(this.tzimg!=null){
			return this.tzimg.split(",");
		}else{
			return null;
		}
	}
	
	
}
