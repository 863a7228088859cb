package com.talrolia.intelligenceportal.model.my.main;

import java.io.Serializable;
import java.util.List;

/**
 * The MeNewEntity data of a server reply, as Gson fills it.
 */
public class MeNewEntity implements Serializable {

	private List<Object> homes;
	private String meInfo;
	private String calendarCount;
	private String dlicense;
	private String count;

	public List<Object> getHomes() {
		return homes;
	}

	public void setHomes(List<Object> homes) {
		this.homes = homes;
	}

	public String getMeInfo() {
		return meInfo;
	}

	public void setMeInfo(String meInfo) {
		this.meInfo = meInfo;
	}

	public String getCalendarCount() {
		return calendarCount;
	}

	public void setCalendarCount(String calendarCount) {
		this.calendarCount = calendarCount;
	}

	public String getDlicense() {
		return dlicense;
	}

	public void setDlicense(String dlicense) {
		this.dlicense = dlicense;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}
}
