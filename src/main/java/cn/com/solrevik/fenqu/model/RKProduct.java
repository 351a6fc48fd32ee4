/*
 * Groups a pname, a stock value and a discountDesc, all strings, with a list of RKGoods entries.
 */
package cn.com.solrevik.fenqu.model;

import java.util.ArrayList;

public class RKProduct extends LKModel {

	private String pname;
	private String stock;
	private String discountDesc;
	/**
	 * setGoods keeps the caller's list itself and getGoods returns that same object, or null until
	 * it is set.
	 */
	private ArrayList<RKGoods> goods;

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public String getStock() {
		return stock;
	}

	public void setStock(String stock) {
		this.stock = stock;
	}

	public String getDiscountDesc() {
		return discountDesc;
	}

	public void setDiscountDesc(String discountDesc) {
		this.discountDesc = discountDesc;
	}

	public ArrayList<RKGoods> getGoods() {
		return goods;
	}

	public void setGoods(ArrayList<RKGoods> goods) {
		this.goods = goods;
	}

}
