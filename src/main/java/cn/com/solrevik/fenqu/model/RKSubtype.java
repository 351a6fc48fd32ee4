/*
 * Holds four strings for one type entry: typeid, typename, img and expired.
 */
package cn.com.solrevik.fenqu.model;

public class RKSubtype extends LKModel {

	private String typeid;
	private String typename;
	private String img;
	/**
	 * expired is a plain string, not a boolean or a date, so callers decide how to read its
	 * content.
	 */
	private String expired;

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

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getExpired() {
		return expired;
	}

	public void setExpired(String expired) {
		this.expired = expired;
	}

}
