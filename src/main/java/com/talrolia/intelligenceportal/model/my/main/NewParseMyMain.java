package com.talrolia.intelligenceportal.model.my.main;

import java.io.Serializable;

/**
 * The NewParseMyMain data of a server reply, as Gson fills it.
 */
public class NewParseMyMain implements Serializable {

	private String fund;
	private String meInfo;
	private String networkDisk;
	private String calendarCount;
	private String social;
	private String dlicense;
	private String count;

	public String getFund() {
		return fund;
	}

	public void setFund(String fund) {
		this.fund = fund;
	}

	public String getMeInfo() {
		return meInfo;
	}

	public void setMeInfo(String meInfo) {
		this.meInfo = meInfo;
	}

	public String getNetworkDisk() {
		return networkDisk;
	}

	public void setNetworkDisk(String networkDisk) {
		this.networkDisk = networkDisk;
	}

	public String getCalendarCount() {
		return calendarCount;
	}

	public void setCalendarCount(String calendarCount) {
		this.calendarCount = calendarCount;
	}

	public String getSocial() {
		return social;
	}

	public void setSocial(String social) {
		this.social = social;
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
