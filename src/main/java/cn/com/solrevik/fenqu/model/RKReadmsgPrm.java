/*
 * Pairs a userid with a msgid, both strings, passed in through setters and read back unchanged.
 */
package cn.com.solrevik.fenqu.model;

public class RKReadmsgPrm extends LKModel {

	private String userid;
	private String msgid;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getMsgid() {
		return msgid;
	}

	public void setMsgid(String msgid) {
		this.msgid = msgid;
	}

}
