/*
 * Holds one record of eight string fields with plain accessors and no other logic.
 */
package cn.velrerix.bean;

/**
 * Unlike the goods beans in this package, it does not implement Serializable, so it cannot be
 * written with Java object streams.
 */
public class GetWuyInfoBean {
    /**
     * Every field is a String, including islook and hutime, so flags and times arrive as text and
     * each caller must convert and null-check them itself.
     */
    private String islook;
	private String huname;
	private String hutime;
	private String huid;
	private String huinfo;
	private String shlxid;
	private String hupass;
	private String name;
	
	public String getHupass() {
		return hupass;
	}
	public void setHupass(String hupass) {
		this.hupass = hupass;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getHuid() {
		return huid;
	}
	public void setHuid(String huid) {
		this.huid = huid;
	}
	public String getHuname() {
		return huname;
	}
	public void setHuname(String huname) {
		this.huname = huname;
	}
	public String getHuinfo() {
		return huinfo;
	}
	public void setHuinfo(String huinfo) {
		this.huinfo = huinfo;
	}
	public String getShlxid() {
		return shlxid;
	}
	public void setShlxid(String shlxid) {
		this.shlxid = shlxid;
	}
	public String getIslook() {
		return islook;
	}
	public void setIslook(String islook) {
		this.islook = islook;
	}
	public String getHutime() {
		return hutime;
	}
	public void setHutime(String hutime) {
		this.hutime = hutime;
	}
	
}
