/*
 * Carries the data of one new complaint submission, with its images held as one comma-separated
 * string.
 */
package cn.velrerix.bean;

public class AddTousuBean {
    private String sqid;
    private String tsInfo;
	private String tsImg;
	private String uId;
	private String[] tsImgs;
	
	public String getuId() {
		return uId;
	}
	public void setuId(String uid) {
		this.uId = uid;
	}
	public String getSqid() {
		return sqid;
	}
	public void setSqid(String sqid) {
		this.sqid = sqid;
	}
	public String getTsInfo() {
		return tsInfo;
	}
	public void setTsInfo(String tsInfo) {
		this.tsInfo = tsInfo;
	}
	public String getTsImg() {
		return tsImg;
	}
	public void setTsImg(String tsImg) {
		this.tsImg = tsImg;
	}  
	/**
	 * Splits tsImg on commas when it is non-empty, so "a.jpg,b.jpg" yields two names; otherwise it
	 * returns tsImgs, which nothing in this class assigns, giving null.
	 */
	public String[] getTsImgs(){  
        if(tsImg!= null && !tsImg.equals("")){  
            return tsImg.split(",");  
        }else{  
            return tsImgs;  
        }  
    } 
	
}
