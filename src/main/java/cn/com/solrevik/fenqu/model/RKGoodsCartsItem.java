/*
 * Holds nine String fields for one entry, gid, pid, pname, image, spec, size, price, quantity and
 * code, with plain getters and setters. Six of them, gid, pid, size, price, quantity and code,
 * match RKCreateOrderGoodsPrm, and pname, image and spec are extra. Building an order line from an
 * item therefore means copying those six across by hand.
 */
package cn.com.solrevik.fenqu.model;

public class RKGoodsCartsItem extends LKModel {

	private String gid;
	private String pid;
	private String pname;
	private String image;
	private String spec;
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

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getSpec() {
		return spec;
	}

	public void setSpec(String spec) {
		this.spec = spec;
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
