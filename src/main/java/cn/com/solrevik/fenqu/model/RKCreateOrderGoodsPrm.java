/*
 * Mutable holder of one line's gid, pid, size, price, quantity and code, all Strings with plain
 * accessors. Instances fill the goods list of RKCreateOrderPrm. Because price and quantity are
 * text, no total is computed here: a caller must parse both first, so "2" and "9.50" give 19.00.
 */
package cn.com.solrevik.fenqu.model;

public class RKCreateOrderGoodsPrm extends LKModel {

	private String gid;
	private String pid;
	private String size;
	private String price;
	private String quantity;
	private String code;

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

}
