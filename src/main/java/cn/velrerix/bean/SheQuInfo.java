/*
 * Plain mutable holder for eight string properties, read and written only through getters and
 * setters with no validation, so any of them may be null or empty. It has the same eight property
 * names as SqInfoBean, declared in a different order. Unlike the Serializable beans in this
 * package, it does not implement Serializable.
 */
package cn.velrerix.bean;

public class SheQuInfo {

	private String sqid;
	private String sqname;
	private String sqsheng;
	private String sqshi;
	private String sqxian;
	private String sqdizhi;
	private String huid;
	private String sqinfo;

	public String getSqid() {
		return sqid;
	}

	public void setSqid(String sqid) {
		this.sqid = sqid;
	}

	public String getSqname() {
		return sqname;
	}

	public void setSqname(String sqname) {
		this.sqname = sqname;
	}

	public String getSqsheng() {
		return sqsheng;
	}

	public void setSqsheng(String sqsheng) {
		this.sqsheng = sqsheng;
	}

	public String getSqshi() {
		return sqshi;
	}

	public void setSqshi(String sqshi) {
		this.sqshi = sqshi;
	}

	public String getSqxian() {
		return sqxian;
	}

	public void setSqxian(String sqxian) {
		this.sqxian = sqxian;
	}

	public String getSqdizhi() {
		return sqdizhi;
	}

	public void setSqdizhi(String sqdizhi) {
		this.sqdizhi = sqdizhi;
	}

	public String getHuid() {
		return huid;
	}

	public void setHuid(String huid) {
		this.huid = huid;
	}

	public String getSqinfo() {
		return sqinfo;
	}

	public void setSqinfo(String sqinfo) {
		this.sqinfo = sqinfo;
	}

}
