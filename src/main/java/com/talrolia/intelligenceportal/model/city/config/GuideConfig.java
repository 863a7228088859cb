/*
 * Holds a picture name with a start and end time, all as strings. No method here compares the
 * times or checks that the start comes before the end.
 */
package com.talrolia.intelligenceportal.model.city.config;

import java.io.Serializable;

/**
 * The GuideConfig data of a server reply, as Gson fills it.
 */
public class GuideConfig implements Serializable {

	private String picName;
	private String startTime;
	private String endTime;

	public String getPicName() {
		return picName;
	}

	public void setPicName(String picName) {
		this.picName = picName;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
}
