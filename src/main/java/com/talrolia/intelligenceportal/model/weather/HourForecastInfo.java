/*
 * Mutable holder for one forecast entry with eleven String fields and matching getters and
 * setters. Nothing is parsed, validated or defaulted, so each value keeps exactly the text it was
 * set to and reads back null until set.
 */
package com.talrolia.intelligenceportal.model.weather;

/** 
 * @Description: 城市24小时预报
 */
public class HourForecastInfo {

	private String shijian;
	private String jiangshui;
	private String shidu;
	private String qiwen;
	private String qiya;
	private String yunliang;
	private String fengxiang;
	/**
	 * riqi and day are independent fields; nothing here derives one from the other or keeps them
	 * consistent, so each must be set on its own.
	 */
	private String riqi;
	private String fengsu;
	private String tianqi;
	private String day;
	
	
	public String getJiangshui() {
		return jiangshui;
	}
	public void setJiangshui(String jiangshui) {
		this.jiangshui = jiangshui;
	}
	public String getShidu() {
		return shidu;
	}
	public void setShidu(String shidu) {
		this.shidu = shidu;
	}
	public String getQiwen() {
		return qiwen;
	}
	public void setQiwen(String qiwen) {
		this.qiwen = qiwen;
	}
	public String getQiya() {
		return qiya;
	}
	public void setQiya(String qiya) {
		this.qiya = qiya;
	}
	public String getYunliang() {
		return yunliang;
	}
	public void setYunliang(String yunliang) {
		this.yunliang = yunliang;
	}
	public String getFengxiang() {
		return fengxiang;
	}
	public void setFengxiang(String fengxiang) {
		this.fengxiang = fengxiang;
	}
	public String getRiqi() {
		return riqi;
	}
	public void setRiqi(String riqi) {
		this.riqi = riqi;
	}
	public String getFengsu() {
		return fengsu;
	}
	public void setFengsu(String fengsu) {
		this.fengsu = fengsu;
	}
	public String getTianqi() {
		return tianqi;
	}
	public void setTianqi(String tianqi) {
		this.tianqi = tianqi;
	}
	public String getDay() {
		return day;
	}
	public void setDay(String day) {
		this.day = day;
	}
	public String getShijian() {
		return shijian;
	}
	public void setShijian(String shijian) {
		this.shijian = shijian;
	}
	
}
