/*
 * Wraps a list of ReservationAutoItem under doctorAutoList. The list is stored and returned by
 * reference, with no null or empty checks.
 */
package com.talrolia.intelligenceportal.model.city.reservation;

import java.util.List;

public class ReservationAutoList{
	
	private List<ReservationAutoItem> doctorAutoList;

	public List<ReservationAutoItem> getDoctorAutoList() {
		return doctorAutoList;
	}

	public void setDoctorAutoList(List<ReservationAutoItem> doctorAutoList) {
		this.doctorAutoList = doctorAutoList;
	}
}
