package com.talrolia.intelligenceportal.model.newreservation;

import java.io.Serializable;

/**
 * The ReservationClinicList data of a server reply, as Gson fills it.
 */
public class ReservationClinicList implements Serializable {

	private String isSeg;
	private String doctorList;
	private String departZkList;

	public String getIsSeg() {
		return isSeg;
	}

	public void setIsSeg(String isSeg) {
		this.isSeg = isSeg;
	}

	public String getDoctorList() {
		return doctorList;
	}

	public void setDoctorList(String doctorList) {
		this.doctorList = doctorList;
	}

	public String getDepartZkList() {
		return departZkList;
	}

	public void setDepartZkList(String departZkList) {
		this.departZkList = departZkList;
	}
}
