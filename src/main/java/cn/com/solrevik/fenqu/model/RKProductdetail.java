/*
 * Wraps a single RKProduct under the JSON property product; it stays null if absent.
 */
package cn.com.solrevik.fenqu.model;

// 某个商品的详情
public class RKProductdetail extends LKModel {
	
	private RKProduct product;

	public RKProduct getProduct() {
		return product;
	}

	public void setProduct(RKProduct product) {
		this.product = product;
	}

}
