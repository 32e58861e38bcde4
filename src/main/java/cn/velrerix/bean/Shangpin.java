/*
 * Serializable record of twelve properties, ten strings and two Integer, exposed through plain
 * getters and setters with no checks or conversion. SubscriptionItemBean keeps a List of these as
 * its shangp property, and it also has properties named ddid and sunit.
 */
package cn.velrerix.bean;

import java.io.Serializable;

public class Shangpin implements Serializable{
	/**
	 * Fixed stream identifier; changing it makes previously serialized Shangpin objects fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -2115801036619933378L;
	private String spid;
	private String ddid;
	private String spfmurl;
	private String huid;
	private String spname;
	private String spimgurl;
	/**
	 * Boxed Integer, so it can be null; auto-unboxing a null getSpstate() or getSpcount() result
	 * into an int throws NullPointerException.
	 */
	private Integer spstate;
	private String shlxid;
	private Integer spcount;
	private String spinfo;
	/**
	 * Kept as a String; nothing in this class parses or validates it as a number.
	 */
	private String spmoney;
	private String sunit;
	public String getSunit() {
		return sunit;
	}
	public void setSunit(String sunit) {
		this.sunit = sunit;
	}
	public String getSpmoney() {
		return spmoney;
	}
	public void setSpmoney(String spmoney) {
		this.spmoney = spmoney;
	}
	public Integer getSpcount() {
		return spcount;
	}
	public void setSpcount(Integer spcount) {
		this.spcount = spcount;
	}
	public String getSpinfo() {
		return spinfo;
	}
	public void setSpinfo(String spinfo) {
		this.spinfo = spinfo;
	}
	public String getSpid() {
		return spid;
	}
	public void setSpid(String spid) {
		this.spid = spid;
	}
	public String getDdid() {
		return ddid;
	}
	public void setDdid(String ddid) {
		this.ddid = ddid;
	}
	public String getSpfmurl() {
		return spfmurl;
	}
	public void setSpfmurl(String spfmurl) {
		this.spfmurl = spfmurl;
	}
	public String getHuid() {
		return huid;
	}
	public void setHuid(String huid) {
		this.huid = huid;
	}
	public String getSpname() {
		return spname;
	}
	public void setSpname(String spname) {
		this.spname = spname;
	}
	public String getSpimgurl() {
		return spimgurl;
	}
	public void setSpimgurl(String spimgurl) {
		this.spimgurl = spimgurl;
	}
	public Integer getSpstate() {
		return spstate;
	}
	public void setSpstate(Integer spstate) {
		this.spstate = spstate;
	}
	public String getShlxid() {
		return shlxid;
	}
	public void setShlxid(String shlxid) {
		this.shlxid = shlxid;
	}
	
	
	
}
