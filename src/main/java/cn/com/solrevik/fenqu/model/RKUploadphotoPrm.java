/*
 * Jackson bean carrying userid, photodata and ext as Strings plus an int istop; if unset, istop
 * defaults to 0 and the Strings stay null.
 */
package cn.com.solrevik.fenqu.model;

public class RKUploadphotoPrm extends LKModel {

	private String userid;
	private String photodata;
	private String ext;
	private int istop;
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getExt() {
		return ext;
	}
	public void setExt(String ext) {
		this.ext = ext;
	}
	public String getPhotodata() {
		return photodata;
	}
	public void setPhotodata(String photodata) {
		this.photodata = photodata;
	}
	public int getIstop() {
		return istop;
	}
	public void setIstop(int istop) {
		this.istop = istop;
	}
	

	
	
}
