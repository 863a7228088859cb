/*
 * Groups the results for one clinic view: a list of slots, a list of doctors and a segment flag,
 * all null until set.
 */
package com.talrolia.intelligenceportal.model.newreservation;

import java.util.List;

/**
 * 科室门诊：号源与医生列表
 */
public class ReservationClinicList {

	private List<ReservationDoctorHao> departZkList;
	private List<ReservationDoctor> doctorList;
	/**
	 * Kept as a string flag, not a boolean, so callers must compare its text.
	 */
	private String isSeg; // 是否分段

	public List<ReservationDoctorHao> getDepartZkList() {
		return departZkList;
	}

	public void setDepartZkList(List<ReservationDoctorHao> departZkList) {
		this.departZkList = departZkList;
	}

	public List<ReservationDoctor> getDoctorList() {
		return doctorList;
	}

	public void setDoctorList(List<ReservationDoctor> doctorList) {
		this.doctorList = doctorList;
	}

	public String getIsSeg() {
		return isSeg;
	}

	public void setIsSeg(String isSeg) {
		this.isSeg = isSeg;
	}
}
