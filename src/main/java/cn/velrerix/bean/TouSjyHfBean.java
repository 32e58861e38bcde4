/*
 * Mutable holder for six string properties with plain getters and setters and no validation.
 * TouSjyXqBean keeps a List of these as its huifuList. It does not implement Serializable.
 */
package cn.velrerix.bean;

public class TouSjyHfBean {

	private String hfid;//回复id   
	private String fsid;//发送id  
	private String jsid;//接受id  
	private String fsinfo;//内容  
	private String fstime;//回复时间  
	private String hfztid;//回复主题id  
	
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
