/*
 * Names a location and holds its lat and lng as strings rather than numbers; nothing here parses
 * or range-checks them.
 */
package cn.com.solrevik.fenqu.model;

public class RKPickupLocation extends LKModel {

	private String name;
	private String lat;
	private String lng;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

}
