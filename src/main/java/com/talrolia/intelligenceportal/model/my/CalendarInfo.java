package com.talrolia.intelligenceportal.model.my;

import java.io.Serializable;

/**
 * The CalendarInfo data of a server reply, as Gson fills it.
 */
public class CalendarInfo implements Serializable {

	private String year;
	private String month;
	private String day;
	private String isChoose;
	private String isCurMon;
	private String isPlan;
	private String isCom;
	private String isToday;
	private String lunar;

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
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

	public String getIsChoose() {
		return isChoose;
	}

	public void setIsChoose(String isChoose) {
		this.isChoose = isChoose;
	}

	public String getIsCurMon() {
		return isCurMon;
	}

	public void setIsCurMon(String isCurMon) {
		this.isCurMon = isCurMon;
	}

	public String getIsPlan() {
		return isPlan;
	}

	public void setIsPlan(String isPlan) {
		this.isPlan = isPlan;
	}

	public String getIsCom() {
		return isCom;
	}

	public void setIsCom(String isCom) {
		this.isCom = isCom;
	}

	public String getIsToday() {
		return isToday;
	}

	public void setIsToday(String isToday) {
		this.isToday = isToday;
	}

	public String getLunar() {
		return lunar;
	}

	public void setLunar(String lunar) {
		this.lunar = lunar;
	}
}
