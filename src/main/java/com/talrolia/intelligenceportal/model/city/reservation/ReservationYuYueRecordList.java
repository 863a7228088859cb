/*
 * Wraps a list of ReservationForYuYueRecordEntity under reservationYuYueList, matching
 * ReservationForYuYueRecordList field for field. The setter stores the reference without copying
 * it.
 */
package com.talrolia.intelligenceportal.model.city.reservation;

import java.util.List;

public class ReservationYuYueRecordList {
	
	private List<ReservationForYuYueRecordEntity> reservationYuYueList;

	public List<ReservationForYuYueRecordEntity> getReservationYuYueList() {
		return reservationYuYueList;
	}

	public void setReservationYuYueList(List<ReservationForYuYueRecordEntity> reservationYuYueList) {
		this.reservationYuYueList = reservationYuYueList;
	}
	
	

}
