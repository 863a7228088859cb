/*
 * Carries one booking record for display: the names of hospital, department and doctor plus date,
 * time and state, all kept as strings exactly as given. No field is parsed or validated here, so
 * each one holds whatever format its setter received.
 */
package com.talrolia.intelligenceportal.model.city.reservation;

import java.io.Serializable;

/**
 * 预约记录
 */
public class ReservationForYuYueRecordEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String hosName; // 医院名称
	private String depName; // 科室名称
	private String docName; // 医生姓名
	/**
	 * Date and time are kept apart as separate unparsed strings.
	 */
	private String reservedDate; // 预约日期
	private String reservedTime; // 预约时间
	/**
	 * Free-form string; no set of allowed states is enforced here.
	 */
	private String state; // 预约状态

	public String getHosName() {
		return hosName;
	}

	public void setHosName(String hosName) {
		this.hosName = hosName;
	}

	public String getDepName() {
		return depName;
	}

	public void setDepName(String depName) {
		this.depName = depName;
	}

	public String getDocName() {
		return docName;
	}

	public void setDocName(String docName) {
		this.docName = docName;
	}

	public String getReservedDate() {
		return reservedDate;
	}

	public void setReservedDate(String reservedDate) {
		this.reservedDate = reservedDate;
	}

	public String getReservedTime() {
		return reservedTime;
	}

	public void setReservedTime(String reservedTime) {
		this.reservedTime = reservedTime;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
}
