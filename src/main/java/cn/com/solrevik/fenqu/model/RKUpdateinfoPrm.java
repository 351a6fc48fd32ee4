/*
 * Mutable Jackson bean of fourteen String fields, each with a plain getter and setter that store
 * and return the value unchanged, with no validation or defaults. Jackson names each JSON property
 * after its accessor, so renaming a getter or setter renames the key that field is read from and
 * written to. Any field that is never set stays null.
 */
package cn.com.solrevik.fenqu.model;

public class RKUpdateinfoPrm extends LKModel {

	private String username;
	private String userphone;
	private String weixinid;
	private String address;
	private String weiboname;
	private String userid;

	/**
	 * The fields are declared in two blocks, but the split has no effect on how they are mapped.
	 */
	private String idcardno;
	private String weixinname;
	private String weiboid;
	/**
	 * password and oldpassword are held as ordinary Strings like the rest; nothing here compares
	 * one with the other.
	 */
	private String password;
	private String shoujianren;
	private String oldpassword;
	/**
	 * platform and jpushid are free-form Strings; nothing in this class restricts their values.
	 */
	private String platform;
	private String jpushid;
	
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
	public String getWeixinid() {
		return weixinid;
	}
	public void setWeixinid(String weixinid) {
		this.weixinid = weixinid;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getWeiboname() {
		return weiboname;
	}
	public void setWeiboname(String weiboname) {
		this.weiboname = weiboname;
	}
	public String getIdcardno() {
		return idcardno;
	}
	public void setIdcardno(String idcardno) {
		this.idcardno = idcardno;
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
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getShoujianren() {
		return shoujianren;
	}
	public void setShoujianren(String shoujianren) {
		this.shoujianren = shoujianren;
	}
	public String getOldpassword() {
		return oldpassword;
	}
	public void setOldpassword(String oldpassword) {
		this.oldpassword = oldpassword;
	}
	public String getPlatform() {
		return platform;
	}
	public void setPlatform(String platform) {
		this.platform = platform;
	}
	public String getJpushid() {
		return jpushid;
	}
	public void setJpushid(String jpushid) {
		this.jpushid = jpushid;
	} 
	
	
	
}
