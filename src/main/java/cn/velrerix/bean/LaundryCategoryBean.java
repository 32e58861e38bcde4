/*
 * Holds one category entry as five string fields, adding url to the fields FoodCategoryBean has.
 */
package cn.velrerix.bean;

import java.io.Serializable;

public class LaundryCategoryBean implements Serializable {

    /**
     * A fixed version id keeps earlier serialized instances readable after compatible edits;
     * fields declared below the accessors behave the same as fields declared first.
     */
    private static final long serialVersionUID = 5630821311055847275L;

    public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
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
    private String spfxid;
    private String fxname;
    private String url;
    private String flid;
}
