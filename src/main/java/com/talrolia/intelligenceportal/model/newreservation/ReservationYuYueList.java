package com.talrolia.intelligenceportal.model.newreservation;

import java.io.Serializable;
import com.talrolia.intelligenceportal.model.city.reservation.ReservationAutoItem;
import java.util.List;

/**
 * The ReservationYuYueList data of a server reply, as Gson fills it.
 */
public class ReservationYuYueList implements Serializable {

	private String returnFlag;
	private List<ReservationYuYue> reservationYuYueList;
	private List<ReservationAutoItem> doctorAutoList;

	public String getReturnFlag() {
		return returnFlag;
	}

	public void setReturnFlag(String returnFlag) {
		this.returnFlag = returnFlag;
	}

	public List<ReservationYuYue> getReservationYuYueList() {
		return reservationYuYueList;
	}

	public void setReservationYuYueList(List<ReservationYuYue> reservationYuYueList) {
		this.reservationYuYueList = reservationYuYueList;
	}

	public List<ReservationAutoItem> getDoctorAutoList() {
		return doctorAutoList;
	}

	public void setDoctorAutoList(List<ReservationAutoItem> doctorAutoList) {
		this.doctorAutoList = doctorAutoList;
	}
}
