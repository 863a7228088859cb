/*
 * Keeps one stored position as strings plus an int id. toJsonObject builds the upload object from
 * every field except id, renaming some keys on the way.
 */
package com.talrolia.intelligenceportal.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * A position saved on the device until it is uploaded (request 2713).
 */
public class LocationInfo implements Serializable {

	/**
	 * The id is only kept on the device; toJsonObject leaves it out, so it never reaches the
	 * server.
	 */
	private int id;
	private String latitude;
	private String longitude;
	private String userid;
	private String moudlekey;
	private String uploadtype;
	private String time;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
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

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getMoudlekey() {
		return moudlekey;
	}

	public void setMoudlekey(String moudlekey) {
		this.moudlekey = moudlekey;
	}

	public String getUploadtype() {
		return uploadtype;
	}

	public void setUploadtype(String uploadtype) {
		this.uploadtype = uploadtype;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	/** The position as the upload sends it. */
	public JSONObject toJsonObject() {
		// Three keys change case on the way out: userid becomes "userId", moudlekey becomes
		// "moudleKey" and uploadtype becomes "uploadType". In org.json, put with a null value adds
		// no key, so a null field is simply absent from the result.
		JSONObject json = new JSONObject();
		try {
			json.put("latitude", latitude);
			json.put("longitude", longitude);
			json.put("userId", userid);
			json.put("moudleKey", moudlekey);
			json.put("uploadType", uploadtype);
			json.put("time", time);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
}
