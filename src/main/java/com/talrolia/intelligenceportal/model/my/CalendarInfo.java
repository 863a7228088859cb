/*
 * Holds one day cell of a calendar grid as strings: year, month and day, flags for today, chosen,
 * own plan, public event and current month, plus weekday and lunar text. Values are set through
 * the constructor or setters and read back unchanged; nothing is parsed or checked.
 */
package com.talrolia.intelligenceportal.model.my;

/**
 * 日历格子中的一天：年月日、是否今天、是否选中、是否有我的日程、是否公众活动、是否本月、星期和农历
 */
public class CalendarInfo {
	private String year;
	private String month;
	private String day;
	private String isToday;
	private String isChoose;
	private String isPlan;
	/**
	 * isCom is not a constructor argument, so it stays null until setIsCom is called.
	 */
	private String isCom;
	private String isCurMon;
	private String week;
	private String lunar;

	/**
	 * Leaves every field null, for filling through the setters.
	 */
	public CalendarInfo() {
	}

	/**
	 * Arguments run year, month, day, isToday, isChoose, isPlan, isCurMon, week, lunar; since all
	 * are String, swapping two still compiles, so callers must keep this order.
	 */
	public CalendarInfo(String year, String month, String day, String isToday, String isChoose, String isPlan, String isCurMon, String week, String lunar) {
		this.year = year;
		this.month = month;
		this.day = day;
		this.isToday = isToday;
		this.isChoose = isChoose;
		this.isPlan = isPlan;
		this.isCurMon = isCurMon;
		this.week = week;
		this.lunar = lunar;
	}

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

	public String getIsToday() {
		return isToday;
	}

	public void setIsToday(String isToday) {
		this.isToday = isToday;
	}

	public String getIsChoose() {
		return isChoose;
	}

	public void setIsChoose(String isChoose) {
		this.isChoose = isChoose;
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

	public String getIsCurMon() {
		return isCurMon;
	}

	public void setIsCurMon(String isCurMon) {
		this.isCurMon = isCurMon;
	}

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	public String getLunar() {
		return lunar;
	}

	public void setLunar(String lunar) {
		this.lunar = lunar;
	}
}
