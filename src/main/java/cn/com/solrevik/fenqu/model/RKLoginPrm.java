package cn.com.solrevik.fenqu.model;

/**
 * Holds username and userpass as plain Strings with getters and setters. The userpass text is kept
 * exactly as given.
 */
public class RKLoginPrm extends LKModel {

	private String username;
	private String userpass;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUserpass() {
		return userpass;
	}

	public void setUserpass(String userpass) {
		this.userpass = userpass;
	}

}
