/*
 * Jackson bean for an order list: RKCreateOrderResultOrder entries, an extra String and an int
 * result. Keys missing from the JSON leave orders and extra null and result 0.
 */
package cn.com.solrevik.fenqu.model;

import java.util.ArrayList;

public class RKMyOrderlist extends LKModel {

	private ArrayList<RKCreateOrderResultOrder> orders;
	
	private String extra;
	
	private int result;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public ArrayList<RKCreateOrderResultOrder> getOrders() {
		return orders;
	}

	public void setOrders(ArrayList<RKCreateOrderResultOrder> orders) {
		this.orders = orders;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

}
