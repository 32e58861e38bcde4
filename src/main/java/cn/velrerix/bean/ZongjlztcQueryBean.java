/*
 * Mutable holder with string fields, a nullable Integer ts_state and two public string fields,
 * u_id and ts_id. ts_img stores comma-joined values that getTsImgs splits into an array, falling
 * back to the ts_imgs field when ts_img is null or empty. It does not implement Serializable.
 */
package cn.velrerix.bean;

public class ZongjlztcQueryBean {   //投诉建议
	
	public String u_id;                        //用户id、
	/**
	 * Boxed Integer, so it may be null; unboxing a null value into an int throws
	 * NullPointerException.
	 */
	private Integer ts_state;                  //投诉建议信息状态、
    private String ts_info;                     //投诉建议内容、
    private String ts_img;                       //图片、
    public String ts_id;                        //投诉建议id、
    /**
     * The capitalised field sits behind getXzid and setXzid, so JavaBeans introspection reports
     * the property as xzid.
     */
    private String Xzid;                        //现状id、
    private  String createtime;                     //投诉建议时间、
    private String ts_imgs[];
    
	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getTs_info() {
		return ts_info;
	}

	public void setTs_info(String ts_info) {
		this.ts_info = ts_info;
	}

	public Integer getTs_state() {
		return ts_state;
	}

	public void setTs_state(Integer ts_state) {
		this.ts_state = ts_state;
	}
	public String getTs_img() {
		return ts_img;
	}

	public void setTs_img(String ts_img) {
		this.ts_img = ts_img;
	}

	public String getTs_id() {
		return ts_id;
	}

	public void setTs_id(String ts_id) {
		this.ts_id = ts_id;
	}

	public String getU_id() {
		return u_id;
	}

	public void setU_id(String u_id) {
		this.u_id = u_id;
	}

	public String getXzid() {
		return Xzid;
	}

	public void setXzid(String xzid) {
		this.Xzid = xzid;
	}
	public String[] getTsImgs(){
		if(ts_img!=null&&!"".equals(ts_img)){
			return this.ts_img.split(",");
		}else{
			return  ts_imgs;
		}
	}
}
