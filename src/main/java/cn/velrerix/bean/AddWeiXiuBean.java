/*
 * Carries the data of one new repair request, with its images held as one comma-separated string
 * in wximg.
 */
package cn.velrerix.bean;

public class AddWeiXiuBean {

	private String uId;
	private String sqid;
	private String wxinfo;
	private String wximg;
	private String[] wxImgs;
	
	public String getuId() {
		return uId;
	}
	public void setuId(String uId) {
		this.uId = uId;
	}
	public String getSqid() {
		return sqid;
	}
	public void setSqid(String sqid) {
		this.sqid = sqid;
	}
	public String getWxinfo() {
		return wxinfo;
	}
	public void setWxinfo(String wxinfo) {
		this.wxinfo = wxinfo;
	}
	public String getWximg() {
		return wximg;
	}
	public void setWximg(String wximg) {
		this.wximg = wximg;
	}

	/**
	 * Splits wximg on commas when it is non-empty, so "a.jpg,b.jpg" yields two names; otherwise it
	 * returns wxImgs, which nothing in this class assigns, giving null.
	 */
	public String[] getWxImgs(){  
        if(wximg!= null && !wximg.equals("")){  
            return wximg.split(",");  
        }else{  
            return wxImgs;  
        }  
    } 
	
	
}
