/*
 * Holds a list of ReservationHospitalEntity under reservationHospList and extends CacheableEntity,
 * inheriting whatever that base declares. The class adds no logic beyond storing and returning the
 * list reference.
 */
package com.talrolia.intelligenceportal.model.city.reservation;

import com.talrolia.intelligenceportal.model.CacheableEntity;

import java.util.List;

public class ReservationHostpitalList extends CacheableEntity {
	
	private List<ReservationHospitalEntity> reservationHospList;

	public List<ReservationHospitalEntity> getReservationHospList() {
		return reservationHospList;
	}

	public void setReservationHospList(
			List<ReservationHospitalEntity> reservationHospList) {
		this.reservationHospList = reservationHospList;
	}
	
	

}
