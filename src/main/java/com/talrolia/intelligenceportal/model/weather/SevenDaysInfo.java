/*
 * Mutable holder of thirteen String fields with getters and setters, most of them in day and night
 * pairs. Values are stored exactly as given, with no parsing, defaults or cross-field checks, so
 * an unset field reads back null and the accessors are not in field order.
 */
package com.talrolia.intelligenceportal.model.weather;

/**
 * @Description: 城市七天预报
 */
public class SevenDaysInfo {

	private String riqi;
	private String week;
	private String dayTianqi;
	private String nightTianqi;
	/**
	 * Independent of the day-prefixed fields below; setting it changes none of them, nor do they
	 * change it.
	 */
	private String day;
	private String dayFengxiang;
	private String dayFengli;
	private String nightFengxiang;
	private String nightFengli;
	private String dayIcon;
	private String nightIcon;
	/**
	 * highTemp and lowTemp are text with no check that one is not below the other; compare them
	 * only after parsing, and expect null if a side was never set.
	 */
	private String highTemp;
	private String lowTemp;
	
	
	public String getWeek() {
		return week;
	}
	public String getDayFengli() {
		return dayFengli;
	}
	public void setDayFengli(String dayFengli) {
		this.dayFengli = dayFengli;
	}
	public String getNightFengxiang() {
		return nightFengxiang;
	}
	public void setNightFengxiang(String nightFengxiang) {
		this.nightFengxiang = nightFengxiang;
	}
	public String getNightIcon() {
		return nightIcon;
	}
	public void setNightIcon(String nightIcon) {
		this.nightIcon = nightIcon;
	}
	public String getNightTianqi() {
		return nightTianqi;
	}
	public void setNightTianqi(String nightTianqi) {
		this.nightTianqi = nightTianqi;
	}
	public String getDayIcon() {
		return dayIcon;
	}
	public void setDayIcon(String dayIcon) {
		this.dayIcon = dayIcon;
	}
	public String getLowTemp() {
		return lowTemp;
	}
	public void setLowTemp(String lowTemp) {
		this.lowTemp = lowTemp;
	}
	public void setWeek(String week) {
		this.week = week;
	}
	public String getDayFengxiang() {
		return dayFengxiang;
	}
	public void setDayFengxiang(String dayFengxiang) {
		this.dayFengxiang = dayFengxiang;
	}
	public String getRiqi() {
		return riqi;
	}
	public void setRiqi(String riqi) {
		this.riqi = riqi;
	}
	public String getHighTemp() {
		return highTemp;
	}
	public void setHighTemp(String highTemp) {
		this.highTemp = highTemp;
	}
	public String getDay() {
		return day;
	}
	public void setDay(String day) {
		this.day = day;
	}
	public String getDayTianqi() {
		return dayTianqi;
	}
	public void setDayTianqi(String dayTianqi) {
		this.dayTianqi = dayTianqi;
	}
	public String getNightFengli() {
		return nightFengli;
	}
	public void setNightFengli(String nightFengli) {
		this.nightFengli = nightFengli;
	}
	
}
