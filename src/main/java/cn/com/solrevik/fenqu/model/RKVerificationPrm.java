/*
 * Holds just a userphone string, which stays null until setUserphone is called.
 */
package cn.com.solrevik.fenqu.model;

public class RKVerificationPrm extends LKModel {

	private String userphone;

	public String getUserphone() {
		return userphone;
	}

	public void setUserphone(String userphone) {
		this.userphone = userphone;
	}

}
