/*
 * Pairs a typeid with a typename, both strings, set and read through plain accessors with no
 * checks.
 */
package cn.com.solrevik.fenqu.model;

public class RKProductType extends LKModel {

	private String typeid;
	private String typename;

	public String getTypeid() {
		return typeid;
	}

	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}

	public String getTypename() {
		return typename;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}

}
