/*
 * Holds a list of ReservationDoctorEntity under reservationDoctorList and extends CacheableEntity,
 * inheriting whatever that base declares. The class adds no logic beyond storing and returning the
 * list reference.
 */
package com.talrolia.intelligenceportal.model.city.reservation;

import com.talrolia.intelligenceportal.model.CacheableEntity;

import java.util.List;

public class ReservationDoctorList extends CacheableEntity {
	
	private List<ReservationDoctorEntity> reservationDoctorList;

	public List<ReservationDoctorEntity> getReservationDoctorList() {
		return reservationDoctorList;
	}

	public void setReservationDoctorList(
			List<ReservationDoctorEntity> reservationDoctorList) {
		this.reservationDoctorList = reservationDoctorList;
	}
	
	

}
