/*
 * Holds a list of ReservationMemberEntity objects in reservationList, exposed through a plain
 * getter and setter with no other logic.
 */
package com.talrolia.intelligenceportal.model.newreservation;

import java.util.List;

public class ReservationMemberList {
	private List<ReservationMemberEntity> reservationList;

	public List<ReservationMemberEntity> getReservationList() {
		return reservationList;
	}

	public void setReservationList(List<ReservationMemberEntity> reservationList) {
		this.reservationList = reservationList;
	}
}
