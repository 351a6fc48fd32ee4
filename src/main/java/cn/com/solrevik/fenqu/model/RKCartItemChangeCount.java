/*
 * Mutable holder of userid, gid, size and quantity, all Strings with plain accessors. quantity is
 * kept as text, so any numeric check or conversion is left to the code that fills or reads it.
 */
package cn.com.solrevik.fenqu.model;

public class RKCartItemChangeCount extends LKModel {

	private String userid;
	private String gid;
	private String size;
	private String quantity;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

}
