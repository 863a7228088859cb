package com.talrolia.intelligenceportal.model.my.traffic;

import java.io.Serializable;
import com.talrolia.intelligenceportal.model.city.bike.BikeStationEntity;
import com.talrolia.intelligenceportal.model.city.blood.BloodBcpEntity;
import com.talrolia.intelligenceportal.model.city.medical.MedicalEntity;
import java.util.List;

/**
 * The MyTrafficViolationListParse data of a server reply, as Gson fills it.
 */
public class MyTrafficViolationListParse implements Serializable {

	private List<CarNum> carNums;
	private List<MedicalEntity> medis;
	private List<BikeStationEntity> bicycleEntities;
	private List<BloodBcpEntity> bloodBcpEntityList;

	public List<CarNum> getCarNums() {
		return carNums;
	}

	public void setCarNums(List<CarNum> carNums) {
		this.carNums = carNums;
	}

	public List<MedicalEntity> getMedis() {
		return medis;
	}

	public void setMedis(List<MedicalEntity> medis) {
		this.medis = medis;
	}

	public List<BikeStationEntity> getBicycleEntities() {
		return bicycleEntities;
	}

	public void setBicycleEntities(List<BikeStationEntity> bicycleEntities) {
		this.bicycleEntities = bicycleEntities;
	}

	public List<BloodBcpEntity> getBloodBcpEntityList() {
		return bloodBcpEntityList;
	}

	public void setBloodBcpEntityList(List<BloodBcpEntity> bloodBcpEntityList) {
		this.bloodBcpEntityList = bloodBcpEntityList;
	}
}
