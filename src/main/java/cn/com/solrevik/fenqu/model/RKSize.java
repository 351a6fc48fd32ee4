/*
 * Pairs a size with a stock value, both strings, with no parsing or checks.
 */
package cn.com.solrevik.fenqu.model;

public class RKSize extends LKModel {

	private String size;
	private String stock;

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getStock() {
		return stock;
	}

	public void setStock(String stock) {
		this.stock = stock;
	}

}
