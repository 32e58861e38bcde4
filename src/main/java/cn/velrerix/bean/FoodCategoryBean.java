/*
 * Holds one goods category entry as four string fields and implements Serializable so instances
 * can be written as bytes.
 */
package cn.velrerix.bean;

import java.io.Serializable;

public class FoodCategoryBean implements Serializable {
    
	/**
	 * A fixed version id keeps earlier serialized instances readable after compatible edits to
	 * this class.
	 */
	private static final long serialVersionUID = 6739419317538100637L;
	private String spfxid;
	
    public String getSpfxid() {
		return spfxid;
	}

	public void setSpfxid(String spfxid) {
		this.spfxid = spfxid;
	}

	public String getHuid() {
		return huid;
	}

	public void setHuid(String huid) {
		this.huid = huid;
	}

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

	private String huid;
    private String fxname;
    private String flid;
}
