package cn.com.solrevik.fenqu.model;

/**
 * Holds a userid and a single gid, both Strings with plain accessors, so one instance carries only
 * one gid.
 */
public class RKDeleteCartsPrm extends LKModel {

	private String userid;
	private String gid;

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

}
