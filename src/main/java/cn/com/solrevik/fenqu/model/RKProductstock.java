/*
 * Holds one int stock count; a missing JSON key leaves it 0.
 */
package cn.com.solrevik.fenqu.model;

public class RKProductstock extends LKModel{

	private int productstock;

	public int getProductstock() {
		return productstock;
	}

	public void setProductstock(int productstock) {
		this.productstock = productstock;
	}
	
}
