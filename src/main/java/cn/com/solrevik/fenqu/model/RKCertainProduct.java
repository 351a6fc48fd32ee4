/*
 * Mutable holder of eight String fields keyed by pid, with plain getters and setters and no other
 * logic. Every field, including stock, marketprice and price, is a String, so nothing is parsed
 * here. A caller comparing prices or stock must convert them first and allow for null on any field
 * never set.
 */
package cn.com.solrevik.fenqu.model;

public class RKCertainProduct extends LKModel {

	private String pid;
	private String pname;
	private String pimage;
	private String stock;
	private String marketprice;
	/**
	 * price and marketprice are separate fields with no rule between them, so either may be set
	 * without the other.
	 */
	private String price;
	private String tuangou_status;
	private String isyushou;

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public String getPimage() {
		return pimage;
	}

	public void setPimage(String pimage) {
		this.pimage = pimage;
	}

	public String getStock() {
		return stock;
	}

	public void setStock(String stock) {
		this.stock = stock;
	}

	public String getMarketprice() {
		return marketprice;
	}

	public void setMarketprice(String marketprice) {
		this.marketprice = marketprice;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getTuangou_status() {
		return tuangou_status;
	}

	public void setTuangou_status(String tuangou_status) {
		this.tuangou_status = tuangou_status;
	}

	public String getIsyushou() {
		return isyushou;
	}

	public void setIsyushou(String isyushou) {
		this.isyushou = isyushou;
	}

}
