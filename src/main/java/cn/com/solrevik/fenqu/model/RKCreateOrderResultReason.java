package cn.com.solrevik.fenqu.model;

/**
 * Pairs a String pid with a String reason, each with a plain getter and setter. Both are null
 * until set.
 */
public class RKCreateOrderResultReason extends LKModel {

	private String pid;
	private String reason;

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

}
