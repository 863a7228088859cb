/*
 * Wraps a list of ReservationForYuYueRecordEntity under reservationYuYueList.
 * ReservationYuYueRecordList in the same package has the same field, type and accessors.
 */
package com.talrolia.intelligenceportal.model.city.reservation;

import java.util.List;

public class ReservationForYuYueRecordList {
	
	private List<ReservationForYuYueRecordEntity> reservationYuYueList;

	public List<ReservationForYuYueRecordEntity> getReservationYuYueList() {
		return reservationYuYueList;
	}

	public void setReservationYuYueList(List<ReservationForYuYueRecordEntity> reservationYuYueList) {
		this.reservationYuYueList = reservationYuYueList;
	}
	
	

}
