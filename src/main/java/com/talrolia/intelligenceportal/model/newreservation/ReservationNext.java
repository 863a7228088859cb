/*
 * Groups two lists: ReservationDoctorHao entries in departZkList and ReservationDoctor entries in
 * doctorList. Each setter stores the given list reference as is, and the class computes nothing.
 */
package com.talrolia.intelligenceportal.model.newreservation;

import java.util.ArrayList;

/**
 * @Description (科室返回界面)
 */
public class ReservationNext {
	private ArrayList<ReservationDoctorHao> departZkList;
	private ArrayList<ReservationDoctor> doctorList;

	public ArrayList<ReservationDoctorHao> getDepartZkList() {
		return departZkList;
	}

	public void setDepartZkList(ArrayList<ReservationDoctorHao> departZkList) {
		this.departZkList = departZkList;
	}

	public ArrayList<ReservationDoctor> getDoctorList() {
		return doctorList;
	}

	public void setDoctorList(ArrayList<ReservationDoctor> doctorList) {
		this.doctorList = doctorList;
	}
	
	
}
