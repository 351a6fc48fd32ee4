package cn.com.solrevik.fenqu.model;

import java.util.ArrayList;

/**
 * Holds gid, color, spec, marketprice and price as Strings, plus two lists: imagelist of RKImgurl
 * and sizes of RKSize. Each has plain accessors. Prices stay text, and nothing links the two lists
 * to each other.
 */
public class RKGoods extends LKModel {

	private String gid;
	private String color;
	private String spec;
	private String marketprice;
	private String price;
	private ArrayList<RKImgurl> imagelist;
	private ArrayList<RKSize> sizes;

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getSpec() {
		return spec;
	}

	public void setSpec(String spec) {
		this.spec = spec;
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

	/**
	 * The list getters return the stored lists themselves and stay null until set, so a caller
	 * should check for null before iterating.
	 */
	public ArrayList<RKImgurl> getImagelist() {
		return imagelist;
	}

	public void setImagelist(ArrayList<RKImgurl> imagelist) {
		this.imagelist = imagelist;
	}

	public ArrayList<RKSize> getSizes() {
		return sizes;
	}

	public void setSizes(ArrayList<RKSize> sizes) {
		this.sizes = sizes;
	}

}
