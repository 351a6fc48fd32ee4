/*
 * Wraps a single list of RKPickupLocation; the underscore in the accessor names keeps the JSON
 * property name pickup_locations.
 */
package cn.com.solrevik.fenqu.model;

import java.util.ArrayList;

public class RKPickupLocationList  extends LKModel {

	private ArrayList<RKPickupLocation> pickup_locations;

	public ArrayList<RKPickupLocation> getPickup_locations() {
		return pickup_locations;
	}

	public void setPickup_locations(ArrayList<RKPickupLocation> pickup_locations) {
		this.pickup_locations = pickup_locations;
	}
	
}
