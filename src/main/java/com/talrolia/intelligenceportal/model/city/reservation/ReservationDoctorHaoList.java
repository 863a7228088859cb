/*
 * Combines a list of ReservationDoctorHao entries, imported from the newreservation package, with
 * two text fields, doctorState and isSeg, that apply to the list as a whole. All values are stored
 * and returned as given.
 */
package com.talrolia.intelligenceportal.model.city.reservation;

import com.talrolia.intelligenceportal.model.newreservation.ReservationDoctorHao;

import java.util.List;

public class ReservationDoctorHaoList {
	
	private String doctorState;
	
	private String isSeg;
	
	private List<ReservationDoctorHao> reservationDoctorHaoList;

	public String getDoctorState() {
		return doctorState;
	}

	public void setDoctorState(String doctorState) {
		this.doctorState = doctorState;
	}

	public List<ReservationDoctorHao> getReservationDoctorHaoList() {
		return reservationDoctorHaoList;
	}

	public void setReservationDoctorHaoList(
			List<ReservationDoctorHao> reservationDoctorHaoList) {
		this.reservationDoctorHaoList = reservationDoctorHaoList;
	}

	/**
	 * 1已启用分段预约 0未启用
	 */
	public String getIsSeg() {
		return isSeg;
	}

	public void setIsSeg(String isSeg) {
		this.isSeg = isSeg;
	}
}
