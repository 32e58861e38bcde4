/*
 * Holds one push message: an int type tag, three text fields and three id strings, each set and
 * read through plain accessors with no checks. The TYPE_ constants define the codes 1 to 5, but
 * setType stores whatever int it is given without comparing it to them. The class does not
 * implement Serializable.
 */
package cn.velrerix.bean;

public class PushMessageBean {

	public static final int TYPE_TOUSU = 1;// 1.投诉建议 
	public static final int TYPE_WEIXIU = 2;// 2.维修
	public static final int TYPE_WUYETONGZHI = 3;// 3.物业通知 
	public static final int TYPE_GOGAO = 4;// 4.八卦公告

	public static final int TYPE_ORDER_CHANGED = 5;// 订单状态变化

	/**
	 * Primitive int, so a bean whose type was never set reports 0, a value none of the TYPE_
	 * constants uses.
	 */
	private int type;
	private String noticeSmallTitle;
	private String noticeContent;
	private String noticeTitle;
	private String tsid;
	private String tzid;
	private String ggid;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getNoticeSmallTitle() {
		return noticeSmallTitle;
	}

	public void setNoticeSmallTitle(String noticeSmallTitle) {
		this.noticeSmallTitle = noticeSmallTitle;
	}

	public String getNoticeContent() {
		return noticeContent;
	}

	public void setNoticeContent(String noticeContent) {
		this.noticeContent = noticeContent;
	}

	public String getNoticeTitle() {
		return noticeTitle;
	}

	public void setNoticeTitle(String noticeTitle) {
		this.noticeTitle = noticeTitle;
	}

	public String getTsid() {
		return tsid;
	}

	public void setTsid(String tsid) {
		this.tsid = tsid;
	}

	public String getTzid() {
		return tzid;
	}

	public void setTzid(String tzid) {
		this.tzid = tzid;
	}

	public String getGgid() {
		return ggid;
	}

	public void setGgid(String ggid) {
		this.ggid = ggid;
	}

	
}
