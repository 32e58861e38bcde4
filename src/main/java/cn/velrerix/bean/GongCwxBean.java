/*
 * Holds one repair record with its list of GongCwxHfBean entries, and splits its comma-joined
 * image names into an array on request.
 */
package cn.velrerix.bean;

import java.util.List;

public class GongCwxBean {
	private String wxid;
	private String uId;
	private String wxinfo;
	private String wximg;
	private String wxtime;
	/**
	 * A primitive int, so an unset state reads as 0 rather than null.
	 */
	private int wxstate;
	private String pingjia;
	private String sqid;
	/**
	 * Stays null until it is set, so callers check it before iterating.
	 */
	private List<GongCwxHfBean> huifuList;
	private String[] wximgs;
	
	public String getWxid() {
		return wxid;
	}
	public void setWxid(String wxid) {
		this.wxid = wxid;
	}
	public String getuId() {
		return uId;
	}
	public void setuId(String uId) {
		this.uId = uId;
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
	public String getWxtime() {
		return wxtime;
	}
	public void setWxtime(String wxtime) {
		this.wxtime = wxtime;
	}
	public int getWxstate() {
		return wxstate;
	}
	public void setWxstate(int wxstate) {
		this.wxstate = wxstate;
	}
	public String getPingjia() {
		return pingjia;
	}
	public void setPingjia(String pingjia) {
		this.pingjia = pingjia;
	}
	public List<GongCwxHfBean> getHuifuList() {
		return huifuList;
	}
	public void setHuifuList(List<GongCwxHfBean> huifuList) {
		this.huifuList = huifuList;
	}
	public String getSqid() {
		return sqid;
	}
	public void setSqid(String sqid) {
		this.sqid = sqid;
	}
	
	/**
	 * Splits wximg on commas when it is non-empty, so "a.png,b.png" yields two names; otherwise it
	 * returns wximgs, which nothing here assigns, giving null.
	 */
	public String[] getWxImgs(){  
		if(wximg != null && !"".equals(wximg)){  
            return wximg.split(",");  
        }else{  
            return wximgs;  
        }  
    }  
}
