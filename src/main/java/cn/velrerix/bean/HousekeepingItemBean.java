/*
 * Holds one service item with its price text and a list of rating entries, and looks up the count
 * stored under one rating label.
 */
package cn.velrerix.bean;

import java.io.Serializable;
import java.util.List;

public class HousekeepingItemBean implements Serializable {

	/**
	 * A fixed version id keeps earlier serialized instances readable after compatible edits.
	 */
	private static final long serialVersionUID = -3505715863012088326L;
	private String spid;//	物品ID
	private String spname;//	物品名称
	private String spinfo;//	物品描述
	private String spimgurl;//	物品IMG地址
	private String spmoney;//	物品价格
	/**
	 * PingjiaBean elements must also be serializable, because the list is written along with this
	 * object; a null list is allowed and reads as no ratings.
	 */
	private List<PingjiaBean> pingjia;//	评价
	private String sunit;

    public String getSpmoney() {
        return spmoney;
    }

    public void setSpmoney(String spmoney) {
        this.spmoney = spmoney;
    }

    public String getSpinfo() {
        return spinfo;
    }

    public void setSpinfo(String spinfo) {
        this.spinfo = spinfo;
    }

    public String getSpid() {
        return spid;
    }

    public void setSpid(String spid) {
        this.spid = spid;
    }

    public String getSpfmurl() {
        return spfmurl;
    }

    public void setSpfmurl(String spfmurl) {
        this.spfmurl = spfmurl;
    }

    public String getHuid() {
        return huid;
    }

    public void setHuid(String huid) {
        this.huid = huid;
    }

    private String spfmurl;
    private String huid;

    public String getSpname() {
        return spname;
    }

    public void setSpname(String spname) {
        this.spname = spname;
    }

    public String getSpimgurl() {
        return spimgurl;
    }

    public void setSpimgurl(String spimgurl) {
        this.spimgurl = spimgurl;
    }

    public String getSpfxid() {
        return spfxid;
    }

    public void setSpfxid(String spfxid) {
        this.spfxid = spfxid;
    }

    private String spfxid;

    public List<PingjiaBean> getPingjia() {
        return pingjia;
    }

    public void setPingjia(List<PingjiaBean> pingjia) {
        this.pingjia = pingjia;
    }

    public String getSunit() {
        return sunit;
    }

    public void setSunit(String sunit) {
        this.sunit = sunit;
    }
    /**
     * Overloads the list getter. It scans pingjia in order and returns the shuliang of the first
     * entry whose pjinfo equals the argument, or "0" when the list is null, empty or has no match.
     * With entries ("A","3") and ("B","5"), asking for "B" gives "5" and asking for "C" gives "0".
     * An entry with a null pjinfo throws NullPointerException.
     */
    public String getPingjia(String pjinfo){
        String result= "0";
        if(pingjia!=null&&pingjia.size()>0){
            for (PingjiaBean pj : pingjia) {
                if(pj.getPjinfo().equals(pjinfo)){
                    result=pj.getShuliang();
                    break;
                }
            }
        }
        return result;
    }
}
