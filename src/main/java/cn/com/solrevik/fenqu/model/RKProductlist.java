/*
 * Wraps one list of RKCertainProduct under the JSON property productlist; the getter returns the
 * stored list itself, not a copy.
 */
package cn.com.solrevik.fenqu.model;

import java.util.ArrayList;

public class RKProductlist  extends LKModel {

	private ArrayList<RKCertainProduct> productlist;
	
	public ArrayList<RKCertainProduct> getProductlist() {
		return productlist;
	}

	public void setProductlist(ArrayList<RKCertainProduct> productlist) {
		this.productlist = productlist;
	}

	
}
