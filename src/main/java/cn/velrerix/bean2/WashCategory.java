/*
 * Mutable holder for a wash-fee category with the same five string fields as ClassifyBean; the
 * accessors store and return values as given, with no copying or validation, so unset fields stay
 * null.
 */
package cn.velrerix.bean2;

/**
 * 洗衣缴费分类
 * 
 *
 */
public class WashCategory {

	private String fxname;
	private String flid;
	private String huid;
	private String spfxid;
	private String url;

	public String getFxname() {
		return fxname;
	}

	public void setFxname(String fxname) {
		this.fxname = fxname;
	}

	public String getFlid() {
		return flid;
	}

	public void setFlid(String flid) {
		this.flid = flid;
	}

	public String getHuid() {
		return huid;
	}

	public void setHuid(String huid) {
		this.huid = huid;
	}

	public String getSpfxid() {
		return spfxid;
	}

	public void setSpfxid(String spfxid) {
		this.spfxid = spfxid;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
