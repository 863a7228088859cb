/*
 * Holds one pay place's name, address, phone, latitude and longitude, all as strings with no range
 * or format check.
 */
package com.talrolia.intelligenceportal.model.family.fee.electric;

/**
 * A place to pay the electricity bill, with its position.
 */
public class PowerFeePlaceItem {

	private String placeName;
	private String address;
	private String phoneNumber;
	/**
	 * Coordinates are text, so they must be parsed into numbers before they can place anything on
	 * a map. Null or malformed values are not caught here.
	 */
	private String latitude;
	private String longitude;

	public String getPlaceName() {
		return placeName;
	}

	public void setPlaceName(String placeName) {
		this.placeName = placeName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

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
