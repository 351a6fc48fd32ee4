/*
 * Holds one user's profile as twelve strings: userid and username, shoujianren, userphone and
 * address, idcardno with two ID image fields, and an id and a name for each of weixin and weibo.
 */
package cn.com.solrevik.fenqu.model;

public class RKUserinfo extends LKModel {

	/**
	 * Several field names match the preference keys AccountTest reads after a login: userid,
	 * username, shoujianren, userphone, address, weixinid and weiboid.
	 */
	private String userid;
	private String username;
	private String shoujianren;
	private String userphone;
	private String address;
	private String idcardno;
	/**
	 * AccountTest expects the preferences idcardimage1 and idcardimage2 to hold server URLs after
	 * an upload, not image data.
	 */
	private String idcardimage1;
	private String idcardimage2;
	/**
	 * AccountTest checks that the weixinid and weiboid preferences each equal the uid of the
	 * matching sign-in; nothing in this class links an id to its name.
	 */
	private String weixinid;
	private String weixinname;
	private String weiboid;
	private String weiboname;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getShoujianren() {
		return shoujianren;
	}

	public void setShoujianren(String shoujianren) {
		this.shoujianren = shoujianren;
	}

	public String getUserphone() {
		return userphone;
	}

	public void setUserphone(String userphone) {
		this.userphone = userphone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getIdcardno() {
		return idcardno;
	}

	public void setIdcardno(String idcardno) {
		this.idcardno = idcardno;
	}

	public String getIdcardimage1() {
		return idcardimage1;
	}

	public void setIdcardimage1(String idcardimage1) {
		this.idcardimage1 = idcardimage1;
	}

	public String getIdcardimage2() {
		return idcardimage2;
	}

	public void setIdcardimage2(String idcardimage2) {
		this.idcardimage2 = idcardimage2;
	}

	public String getWeixinid() {
		return weixinid;
	}

	public void setWeixinid(String weixinid) {
		this.weixinid = weixinid;
	}

	public String getWeixinname() {
		return weixinname;
	}

	public void setWeixinname(String weixinname) {
		this.weixinname = weixinname;
	}

	public String getWeiboid() {
		return weiboid;
	}

	public void setWeiboid(String weiboid) {
		this.weiboid = weiboid;
	}

	public String getWeiboname() {
		return weiboname;
	}

	public void setWeiboname(String weiboname) {
		this.weiboname = weiboname;
	}

}
