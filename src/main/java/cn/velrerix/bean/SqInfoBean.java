/*
 * Mutable holder for eight string properties, each with a plain getter and setter and no checks,
 * so any of them may be null or empty. Its property names match SheQuInfo one for one; only the
 * declaration order differs. It does not implement Serializable, so it cannot be part of a
 * serialized object graph.
 */
package cn.velrerix.bean;

public class SqInfoBean {
	private String sqid;// 社区信息id
	private String huid;// 业主id
	private String sqname;// 社区名称
	private String sqsheng;
	private String sqshi;
	private String sqxian;
	private String sqdizhi;// 社区小区地址
	private String sqinfo;// 备注

	public String getSqid() {
		return sqid;
	}

	public void setSqid(String sqid) {
		this.sqid = sqid;
	}

	public String getHuid() {
		return huid;
	}

	public void setHuid(String huid) {
		this.huid = huid;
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

	public String getSqinfo() {
		return sqinfo;
	}

	public void setSqinfo(String sqinfo) {
		this.sqinfo = sqinfo;
	}
}
