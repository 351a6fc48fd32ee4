/*
 * Bean that Jackson maps to and from JSON through its getters and setters: a list of
 * RKGoodsCartsItem, a count kept as a String, an extra String and an int result; LKModel's
 * annotation makes Jackson ignore unknown keys.
 */
package cn.com.solrevik.fenqu.model;

import java.util.ArrayList;

public class RKCartslist extends LKModel{
	private ArrayList<RKGoodsCartsItem> goodlist;
	private String goodcount;
	private String extra;
	private int result;
	
	
	
	public ArrayList<RKGoodsCartsItem> getGoodlist() {
		return goodlist;
	}
	public void setGoodlist(ArrayList<RKGoodsCartsItem> goodlist) {
		this.goodlist = goodlist;
	}
	public String getGoodcount() {
		return goodcount;
	}
	public void setGoodcount(String goodcount) {
		this.goodcount = goodcount;
	}
	public String getExtra() {
		return extra;
	}
	public void setExtra(String extra) {
		this.extra = extra;
	}
	public int getResult() {
		return result;
	}
	public void setResult(int result) {
		this.result = result;
	}
	
	
	
}
