package com.talrolia.intelligenceportal.model.my.main;

import java.io.Serializable;
import java.util.List;

/**
 * The MeNewEntity data of a server reply, as Gson fills it.
 */
public class MeNewEntity implements Serializable {

	private int header;
	private String body;
	private List<Object> homes;
	private int totalCount;
	private String zhh;
	private String meInfo;
	private String calendarCount;
	private String dlicense;
	private String count;

	public int getHeader() {
		return header;
	}

	public void setHeader(int header) {
		this.header = header;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public List<Object> getHomes() {
		return homes;
	}

	public void setHomes(List<Object> homes) {
		this.homes = homes;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public String getZhh() {
		return zhh;
	}

	public void setZhh(String zhh) {
		this.zhh = zhh;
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
