package com.talrolia.intelligenceportal.activity.city.weather;

import java.io.Serializable;

/**
 * One day's AQI reading for the yearly trend chart: the value, its date ("yyyy-MM-dd") and the
 * month and day taken from that date without leading zeros.
 */
public class Aqi4Year implements Serializable {

	private static final long serialVersionUID = 1L;

	private int aqi;
	private String time;
	private String month;
	private String day;

	public Aqi4Year() {
	}

	public Aqi4Year(int aqi, String time, String month, String day) {
		this.aqi = aqi;
		this.time = time;
		this.month = month;
		this.day = day;
	}

	public int getAqi() {
		return aqi;
	}

	public void setAqi(int aqi) {
		this.aqi = aqi;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}
}
