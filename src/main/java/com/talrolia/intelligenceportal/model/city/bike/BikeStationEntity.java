package com.talrolia.intelligenceportal.model.city.bike;

import java.io.Serializable;

/**
 * The BikeStationEntity data of a server reply, as Gson fills it.
 */
public class BikeStationEntity implements Serializable {

	private String latitude;
	private String longitude;

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
}
