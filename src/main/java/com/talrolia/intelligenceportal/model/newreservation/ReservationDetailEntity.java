/*
 * Describes one time segment of a schedule slot: its code and state, its start, end and take
 * times, and the schedule code, state, date and period it belongs to. Every value, the times
 * included, is kept as raw text, so any ordering or comparison must parse them first.
 * ReservationDoctorHao holds both a list of these and one selected segment.
 */
package com.talrolia.intelligenceportal.model.newreservation;

import java.io.Serializable;

/**
 * 号源分段实体
 */
public class ReservationDetailEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String secCode; // 分段编码
	private String secState; // 分段状态
	private String startTime; // 开始时间
	private String endTime; // 结束时间
	private String takeTime; // 取号时间
	/**
	 * These four schedule fields repeat the ones on ReservationDoctorHao under the same names.
	 */
	private String schCode; // 排班编码
	private String schState; // 排班状态
	private String workDate; // 出诊日期
	private String workTime; // 出诊时段

	public String getSecCode() {
		return secCode;
	}

	public void setSecCode(String secCode) {
		this.secCode = secCode;
	}

	public String getSecState() {
		return secState;
	}

	public void setSecState(String secState) {
		this.secState = secState;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getTakeTime() {
		return takeTime;
	}

	public void setTakeTime(String takeTime) {
		this.takeTime = takeTime;
	}

	public String getSchCode() {
		return schCode;
	}

	public void setSchCode(String schCode) {
		this.schCode = schCode;
	}

	public String getSchState() {
		return schState;
	}

	public void setSchState(String schState) {
		this.schState = schState;
	}

	public String getWorkDate() {
		return workDate;
	}

	public void setWorkDate(String workDate) {
		this.workDate = workDate;
	}

	public String getWorkTime() {
		return workTime;
	}

	public void setWorkTime(String workTime) {
		this.workTime = workTime;
	}
}
