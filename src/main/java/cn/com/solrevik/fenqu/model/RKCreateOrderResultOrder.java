/*
 * Holds orderid, status, time, total, excom and exnum as Strings, plus a goodlist of
 * RKCreateOrderResultOrderGoods, each with a plain getter and setter. time and total stay text:
 * nothing here parses a date or an amount, and total is not checked against the prices in
 * goodlist.
 */
package cn.com.solrevik.fenqu.model;

import java.util.ArrayList;

public class RKCreateOrderResultOrder extends LKModel {

	private String orderid;
	private String status;
	private String time;
	private String total;
	private String excom;
	private String exnum;
	private ArrayList<RKCreateOrderResultOrderGoods> goodlist;

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getExcom() {
		return excom;
	}

	public void setExcom(String excom) {
		this.excom = excom;
	}

	public String getExnum() {
		return exnum;
	}

	public void setExnum(String exnum) {
		this.exnum = exnum;
	}

	/**
	 * Hands out the stored list itself, not a copy, so edits made by a caller change this order's
	 * list.
	 */
	public ArrayList<RKCreateOrderResultOrderGoods> getGoodlist() {
		return goodlist;
	}

	public void setGoodlist(ArrayList<RKCreateOrderResultOrderGoods> goodlist) {
		this.goodlist = goodlist;
	}

}
