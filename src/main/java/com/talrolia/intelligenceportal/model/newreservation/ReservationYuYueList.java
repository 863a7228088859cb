package com.talrolia.intelligenceportal.model.newreservation;

import java.io.Serializable;
import java.util.List;

/**
 * The ReservationYuYueList data of a server reply, as Gson fills it.
 */
public class ReservationYuYueList implements Serializable {

	private String returnFlag;
	private List<ReservationYuYue> reservationYuYueList;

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
}
