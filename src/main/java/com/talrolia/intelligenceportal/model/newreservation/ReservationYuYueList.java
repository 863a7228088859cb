/*
 * Wraps a list of booking records with a return flag for the whole reply; the list is null until
 * set, not empty.
 */
package com.talrolia.intelligenceportal.model.newreservation;

import java.util.List;

/**
 * 预约记录列表
 */
public class ReservationYuYueList {

	private List<ReservationYuYue> reservationYuYueList;
	private String returnFlag; // 返回标志

	public List<ReservationYuYue> getReservationYuYueList() {
		return reservationYuYueList;
	}

	public void setReservationYuYueList(List<ReservationYuYue> reservationYuYueList) {
		this.reservationYuYueList = reservationYuYueList;
	}

	public String getReturnFlag() {
		return returnFlag;
	}

	public void setReturnFlag(String returnFlag) {
		this.returnFlag = returnFlag;
	}
}
