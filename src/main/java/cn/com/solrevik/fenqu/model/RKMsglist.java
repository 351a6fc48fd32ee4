/*
 * Jackson bean pairing a list of RKMsglistItem with an int result; if the JSON lacks these keys,
 * the list stays null and result stays 0.
 */
package cn.com.solrevik.fenqu.model;

import java.util.ArrayList;

public class RKMsglist extends LKModel {

	private ArrayList<RKMsglistItem> msglist;

	private int result;

	public ArrayList<RKMsglistItem> getMsglist() {
		return msglist;
	}

	public void setMsglist(ArrayList<RKMsglistItem> msglist) {
		this.msglist = msglist;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

}
