package com.talrolia.intelligenceportal.model.family.fee.electric;

import java.io.Serializable;

/**
 * The PowerFeePlaceList data of a server reply, as Gson fills it.
 */
public class PowerFeePlaceList implements Serializable {

	private String powerFeePlaceList;

	public String getPowerFeePlaceList() {
		return powerFeePlaceList;
	}

	public void setPowerFeePlaceList(String powerFeePlaceList) {
		this.powerFeePlaceList = powerFeePlaceList;
	}
}
