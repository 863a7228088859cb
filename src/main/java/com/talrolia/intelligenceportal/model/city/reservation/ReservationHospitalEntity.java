/*
 * Describes one hospital as a set of text fields: code, name, type, image URL, traffic and
 * introduction text, payment and flag values, several time values and two paging values. It
 * implements Serializable so an instance can pass through Java serialization, and because every
 * field is a String the default mechanism covers all of them. The getters and setters only store
 * and return values.
 */
package com.talrolia.intelligenceportal.model.city.reservation;

import java.io.Serializable;

public class ReservationHospitalEntity implements Serializable{

	/**
	 * 医院实体类
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * pageSize and index are kept as strings like every other field. Nothing here parses them, so
	 * a value such as "10" must be converted by whoever uses it.
	 */
	private String pageSize;
	private String hosCode;
	private String index;
	private String hosName;
	private String hosType;
	private String imgUrl;
	private String hosTraffic;
	private String hosIntro;
	private String forcePay;
	
	private String hosFlag;
	
	private String supplyTime;
	
	private String resCycle;
	
	private String stopTime;
	
	private String cancelTime;
	
	private String fetchTime;
	
	
	public String getHosCode() {
		return hosCode;
	}
	public void setHosCode(String hosCode) {
		this.hosCode = hosCode;
	}
	public String getHosName() {
		return hosName;
	}
	public void setHosName(String hosName) {
		this.hosName = hosName;
	}
	public String getHosType() {
		return hosType;
	}
	public void setHosType(String hosType) {
		this.hosType = hosType;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public String getHosTraffic() {
		return hosTraffic;
	}
	public void setHosTraffic(String hosTraffic) {
		this.hosTraffic = hosTraffic;
	}
	public String getHosIntro() {
		return hosIntro;
	}
	public void setHosIntro(String hosIntro) {
		this.hosIntro = hosIntro;
	}
	public String getForcePay() {
		return forcePay;
	}
	public void setForcePay(String forcePay) {
		this.forcePay = forcePay;
	}
	
	public String getHosFlag() {
		return hosFlag;
	}
	public void setHosFlag(String hosFlag) {
		this.hosFlag = hosFlag;
	}
	public String getSupplyTime() {
		return supplyTime;
	}
	public void setSupplyTime(String supplyTime) {
		this.supplyTime = supplyTime;
	}
	public String getResCycle() {
		return resCycle;
	}
	public void setResCycle(String resCycle) {
		this.resCycle = resCycle;
	}
	public String getStopTime() {
		return stopTime;
	}
	public void setStopTime(String stopTime) {
		this.stopTime = stopTime;
	}
	public String getCancelTime() {
		return cancelTime;
	}
	public void setCancelTime(String cancelTime) {
		this.cancelTime = cancelTime;
	}
	public String getFetchTime() {
		return fetchTime;
	}
	public void setFetchTime(String fetchTime) {
		this.fetchTime = fetchTime;
	}
	public String getIndex() {
		return index;
	}
	public void setIndex(String index) {
		this.index = index;
	}
	public String getPageSize() {
		return pageSize;
	}
	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}
	/**
	 * This static accessor exposes the fixed UID. While it stays 1L, adding fields keeps older
	 * serialized forms readable, and any field absent from the stream is left null on read.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	

}
