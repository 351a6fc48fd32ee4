/*
 * Same shape as RKProductSubtype, but its typelist holds RKProductType entries instead of
 * RKSubtype.
 */
package cn.com.solrevik.fenqu.model;

import java.util.ArrayList;

public class RKProductTypeList  extends LKModel {

	private ArrayList<RKProductType> typelist;

	public ArrayList<RKProductType> getTypelist() {
		return typelist;
	}

	public void setTypelist(ArrayList<RKProductType> typelist) {
		this.typelist = typelist;
	}
	
	
	
}
