package com.talrolia.intelligenceportal.model.city.bike;

import java.io.Serializable;

/**
 * The BikeStationEntity data of a server reply, as Gson fills it.
 */
public class BikeStationEntity implements Serializable {

	private double latitude;
	private double longitude;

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
