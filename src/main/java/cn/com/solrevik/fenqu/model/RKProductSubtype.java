/*
 * Wraps one list of RKSubtype under the JSON property typelist; it stays null when the key is
 * absent.
 */
package cn.com.solrevik.fenqu.model;

import java.util.ArrayList;

public class RKProductSubtype extends LKModel {

	private ArrayList<RKSubtype> typelist;

	public ArrayList<RKSubtype> getTypelist() {
		return typelist;
	}

	public void setTypelist(ArrayList<RKSubtype> typelist) {
		this.typelist = typelist;
	}
	
}
