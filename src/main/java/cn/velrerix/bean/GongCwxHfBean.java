/*
 * Holds one entry of GongCwxBean's huifuList as six string fields with plain accessors.
 */
package cn.velrerix.bean;

public class GongCwxHfBean {
	private String hfid;
	private String fsid;
	private String jsid;
	private String fsinfo;
	/**
	 * fstime is text rather than a date type, so any ordering or formatting needs parsing by the
	 * caller.
	 */
	private String fstime;
	private String hfztid;
	
	public String getHfid() {
		return hfid;
	}
	public void setHfid(String hfid) {
		this.hfid = hfid;
	}
	public String getFsid() {
		return fsid;
	}
	public void setFsid(String fsid) {
		this.fsid = fsid;
	}
	public String getJsid() {
		return jsid;
	}
	public void setJsid(String jsid) {
		this.jsid = jsid;
	}
	
	public String getFsinfo() {
		return fsinfo;
	}
	public void setFsinfo(String fsinfo) {
		this.fsinfo = fsinfo;
	}
	public String getFstime() {
		return fstime;
	}
	public void setFstime(String fstime) {
		this.fstime = fstime;
	}
	public String getHfztid() {
		return hfztid;
	}
	public void setHfztid(String hfztid) {
		this.hfztid = hfztid;
	}  
	
}
