/*
 * Holds a list of ReservationDepartEntity under reservationDepartList and extends CacheableEntity,
 * so whatever that base declares applies here too. The class adds no logic of its own.
 */
package com.talrolia.intelligenceportal.model.city.reservation;

import com.talrolia.intelligenceportal.model.CacheableEntity;

import java.util.List;

public class ReservationDepartList extends CacheableEntity {
	
	private List<ReservationDepartEntity> reservationDepartList;

	public List<ReservationDepartEntity> getReservationDepartList() {
		return reservationDepartList;
	}

	public void setReservationDepartList(
			List<ReservationDepartEntity> reservationDepartList) {
		this.reservationDepartList = reservationDepartList;
	}

	

}
