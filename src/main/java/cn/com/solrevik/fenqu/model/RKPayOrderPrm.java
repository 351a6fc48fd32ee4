/*
 * Pairs a userid with an orderid, both strings with no checks; each stays null until its setter
 * runs.
 */
package cn.com.solrevik.fenqu.model;

public class RKPayOrderPrm extends LKModel {

	private String userid;
	private String orderid;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

}
