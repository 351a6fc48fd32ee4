/*
 * Holds a reply made of an int result code and a list of RKMyCalllistGoodlist entries, stored and
 * returned by reference through plain getters and setters.
 */
package cn.com.solrevik.fenqu.model;

import java.util.ArrayList;

public class RKMyCalllist extends LKModel {

	private ArrayList<RKMyCalllistGoodlist> goodlist;
	private int result;

	public ArrayList<RKMyCalllistGoodlist> getGoodlist() {
		return goodlist;
	}

	public void setGoodlist(ArrayList<RKMyCalllistGoodlist> goodlist) {
		this.goodlist = goodlist;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

}
