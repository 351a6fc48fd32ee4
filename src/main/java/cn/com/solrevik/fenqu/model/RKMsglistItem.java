package cn.com.solrevik.fenqu.model;

/**
 * Holds msgid, title, content and time as Strings plus an int isread, each with a plain getter and
 * setter. isread is an int, not a boolean, so its meaning rests on the values callers store. It
 * reads 0 until set.
 */
public class RKMsglistItem extends LKModel {

	private String msgid;
	private String title;
	private String content;
	private String time;
	private int isread;

	public String getMsgid() {
		return msgid;
	}

	public void setMsgid(String msgid) {
		this.msgid = msgid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getIsread() {
		return isread;
	}

	public void setIsread(int isread) {
		this.isread = isread;
	}

}
