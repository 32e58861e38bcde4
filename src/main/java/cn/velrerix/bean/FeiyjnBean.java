/*
 * Holds one fee record with no behaviour beyond accessors; the amounts are mostly text, while the
 * states and the b-prefixed fields are boxed integers.
 */
package cn.velrerix.bean;

public class FeiyjnBean {
    private String jfid;
    private String sqid;
    private String sqxxid;
    private String jfyear;
    private String jftime;
    /**
     * wymoney, cnmoney and tcmoney are kept as strings, so any arithmetic on them needs parsing
     * first and fails on text that is not a number.
     */
    private String wymoney;
    private String cnmoney;
    private String tcmoney;
    /**
     * wystate, cnstate and tcstate share prefixes with the three amount strings above. Being
     * Integer rather than int, they can be null, and unboxing a null one into an int throws
     * NullPointerException.
     */
    private Integer wystate;
    private Integer cnstate;
    private Integer tcstate;
    /**
     * bid, binfo and bmoney are also Integer, so bmoney holds only whole numbers, unlike the
     * decimal text the string amounts may carry, and each can be null when unset.
     */
    private Integer bid;
    private Integer binfo;
    private Integer bmoney;

    public String getJfid() {
        return jfid;
    }

    public void setJfid(String jfid) {
        this.jfid = jfid;
    }

    public String getSqid() {
        return sqid;
    }

    public void setSqid(String sqid) {
        this.sqid = sqid;
    }

    public String getSqxxid() {
        return sqxxid;
    }

    public void setSqxxid(String sqxxid) {
        this.sqxxid = sqxxid;
    }

    public String getJfyear() {
        return jfyear;
    }

    public void setJfyear(String jfyear) {
        this.jfyear = jfyear;
    }

    public String getJftime() {
        return jftime;
    }

    public void setJftime(String jftime) {
        this.jftime = jftime;
    }

    public String getWymoney() {
        return wymoney;
    }

    public void setWymoney(String wymoney) {
        this.wymoney = wymoney;
    }

    public String getCnmoney() {
        return cnmoney;
    }

    public void setCnmoney(String cnmoney) {
        this.cnmoney = cnmoney;
    }

    public String getTcmoney() {
        return tcmoney;
    }

    public void setTcmoney(String tcmoney) {
        this.tcmoney = tcmoney;
    }

    public Integer getWystate() {
        return wystate;
    }

    public void setWystate(Integer wystate) {
        this.wystate = wystate;
    }

    public Integer getCnstate() {
        return cnstate;
    }

    public void setCnstate(Integer cnstate) {
        this.cnstate = cnstate;
    }

    public Integer getTcstate() {
        return tcstate;
    }

    public void setTcstate(Integer tcstate) {
        this.tcstate = tcstate;
    }

    public Integer getBid() {
        return bid;
    }

    public void setBid(Integer bid) {
        this.bid = bid;
    }

    public Integer getBinfo() {
        return binfo;
    }

    public void setBinfo(Integer binfo) {
        this.binfo = binfo;
    }

    public Integer getBmoney() {
        return bmoney;
    }

    public void setBmoney(Integer bmoney) {
        this.bmoney = bmoney;
    }
}
