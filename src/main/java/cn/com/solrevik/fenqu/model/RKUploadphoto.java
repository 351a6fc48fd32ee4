/*
 * Holds an int result code, an extra string and an RKUserinfo, the same three members as
 * RKUserinfoResult; userinfo stays null until set.
 */
package cn.com.solrevik.fenqu.model;

public class RKUploadphoto extends LKModel {

	private int result;
	private String extra;
	private RKUserinfo userinfo;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public RKUserinfo getUserinfo() {
		return userinfo;
	}

	public void setUserinfo(RKUserinfo userinfo) {
		this.userinfo = userinfo;
	}

}
