/*
 * Gathers four strings, username, userphone, confirmcode and userpass, behind plain accessors;
 * nothing here validates or trims them.
 */
package cn.com.solrevik.fenqu.model;

public class RKRegisterPrm extends LKModel {

	/**
	 * Every field starts null, and each getter returns null until its setter has run.
	 */
	private String username;
	private String userphone;
	private String confirmcode;
	private String userpass;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUserphone() {
		return userphone;
	}

	public void setUserphone(String userphone) {
		this.userphone = userphone;
	}

	public String getConfirmcode() {
		return confirmcode;
	}

	public void setConfirmcode(String confirmcode) {
		this.confirmcode = confirmcode;
	}

	public String getUserpass() {
		return userpass;
	}

	public void setUserpass(String userpass) {
		this.userpass = userpass;
	}

}
