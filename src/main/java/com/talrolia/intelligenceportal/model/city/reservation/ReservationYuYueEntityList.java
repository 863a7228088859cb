/*
 * Wraps a list of ReservationYuYueEntity under reservationYuYueList. The record list classes use
 * that same property name for a different element type.
 */
package com.talrolia.intelligenceportal.model.city.reservation;

import java.util.List;

public class ReservationYuYueEntityList {
	
	private List<ReservationYuYueEntity> reservationYuYueList;

	public List<ReservationYuYueEntity> getReservationYuYueList() {
		return reservationYuYueList;
	}

	public void setReservationYuYueList(List<ReservationYuYueEntity> reservationYuYueList) {
		this.reservationYuYueList = reservationYuYueList;
	}
	
	

}
