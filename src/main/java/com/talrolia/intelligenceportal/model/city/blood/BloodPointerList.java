package com.talrolia.intelligenceportal.model.city.blood;

import java.io.Serializable;
import java.util.List;

/**
 * The BloodPointerList data of a server reply, as Gson fills it.
 */
public class BloodPointerList implements Serializable {

	private List<BloodBcpEntity> bloodBcpEntityList;

	public List<BloodBcpEntity> getBloodBcpEntityList() {
		return bloodBcpEntityList;
	}

	public void setBloodBcpEntityList(List<BloodBcpEntity> bloodBcpEntityList) {
		this.bloodBcpEntityList = bloodBcpEntityList;
	}
}
