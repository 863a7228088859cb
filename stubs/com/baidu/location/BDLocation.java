// Stand-in for the Baidu location SDK's BDLocation (com.baidu.location, not served on Maven
// Central): one location fix with its coordinates.
package com.baidu.location;

public class BDLocation {

	private double latitude;
	private double longitude;

	public BDLocation() {
	}

	public BDLocation(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}
