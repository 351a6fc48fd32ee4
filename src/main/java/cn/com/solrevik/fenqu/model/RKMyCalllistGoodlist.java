/*
 * Carries one list entry: a pname, a list of RKImgurl, string values for size, quantity, price,
 * total, reward and headcount, and an int isfinish.
 */
package cn.com.solrevik.fenqu.model;

import java.util.ArrayList;

public class RKMyCalllistGoodlist extends LKModel {

	private String pname;
	private ArrayList<RKImgurl> imagelist;
	private String size;
	/**
	 * Quantity, price, total, reward and headcount are all strings, so any arithmetic on them
	 * needs the caller to parse them first; nothing here checks that they hold numbers.
	 */
	private String quantity;
	private String price;
	private String total;
	private String reward;
	private String headcount;
	private int isfinish;

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public ArrayList<RKImgurl> getImagelist() {
		return imagelist;
	}

	/**
	 * The list is stored as given, not copied, so later changes to it show through getImagelist.
	 */
	public void setImagelist(ArrayList<RKImgurl> imagelist) {
		this.imagelist = imagelist;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getReward() {
		return reward;
	}

	public void setReward(String reward) {
		this.reward = reward;
	}

	public String getHeadcount() {
		return headcount;
	}

	public void setHeadcount(String headcount) {
		this.headcount = headcount;
	}

	public int getIsfinish() {
		return isfinish;
	}

	public void setIsfinish(int isfinish) {
		this.isfinish = isfinish;
	}

}
