package cn.com.solrevik.fenqu.model;

import java.util.ArrayList;

/**
 * Pairs a String userid with an ArrayList of RKCreateOrderGoodsPrm lines.
 */
public class RKCreateOrderPrm extends LKModel {

	private String userid;
	private ArrayList<RKCreateOrderGoodsPrm> goods;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	/**
	 * getGoods returns the stored list itself and setGoods keeps the caller's list, so changes on
	 * either side show through. goods is null until set.
	 */
	public ArrayList<RKCreateOrderGoodsPrm> getGoods() {
		return goods;
	}

	public void setGoods(ArrayList<RKCreateOrderGoodsPrm> goods) {
		this.goods = goods;
	}

}
