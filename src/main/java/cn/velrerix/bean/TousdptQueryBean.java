/*
 * Mutable holder for four private string properties and a public u_id, each with plain getters and
 * setters. tsimg is returned as stored, without the comma splitting that the getTsImgs methods of
 * sibling beans perform.
 */
package cn.velrerix.bean;

public class  TousdptQueryBean {
	private String tsid;                      //投诉表id、
	private String tsinfo;                      //内容、
    private String tsimg;                                //图片urlString、
	private String time;                       //时间、
	/**
	 * Public field, so it can be changed without setU_id.
	 */
	public String u_id;
	

	public String getTsid() {
		return tsid;
	}

	public void setTsid(String tsid) {
		this.tsid = tsid;
	}
	public String getU_id() {
		return u_id;
	}

	public void setU_id(String u_id) {
		this.u_id = u_id;
	}

	public String getTsinfo() {
		return tsinfo;
	}

	public void setTsinfo(String tsinfo) {
		this.tsinfo = tsinfo;
	}
	public String getTsimg() {
		return tsimg;
	}
	public void setTsimg(String tsimg) {
		this.tsimg = tsimg;
	}
	
	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}


}
