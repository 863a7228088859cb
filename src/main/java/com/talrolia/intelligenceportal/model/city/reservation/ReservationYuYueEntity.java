/*
 * Holds five text values: reserveCode, verifyCode, hosNo, lockStartDate and fetchTime, each with a
 * plain getter and setter. The class is Serializable with a fixed UID of 1L, and since every field
 * is a String the default serialization covers the whole object.
 */
package com.talrolia.intelligenceportal.model.city.reservation;

import java.io.Serializable;

public class ReservationYuYueEntity implements Serializable{

	/**
	 * 预约成功返回数据
	 */
	private static final long serialVersionUID = 1L;
	
	private String reserveCode;
   
	private String verifyCode;
	
	private String hosNo;
	
	private String lockStartDate;
	
	private String fetchTime;

	public String getReserveCode() {
		return reserveCode;
	}

	public void setReserveCode(String reserveCode) {
		this.reserveCode = reserveCode;
	}

	public String getVerifyCode() {
		return verifyCode;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}

	public String getHosNo() {
		return hosNo;
	}

	public void setHosNo(String hosNo) {
		this.hosNo = hosNo;
	}

	public String getLockStartDate() {
		return lockStartDate;
	}

	public void setLockStartDate(String lockStartDate) {
		this.lockStartDate = lockStartDate;
	}

	public String getFetchTime() {
		return fetchTime;
	}

	public void setFetchTime(String fetchTime) {
		this.fetchTime = fetchTime;
	}

	/**
	 * Returns the same constant that Java serialization compares when checking class compatibility
	 * on read.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
	

}
