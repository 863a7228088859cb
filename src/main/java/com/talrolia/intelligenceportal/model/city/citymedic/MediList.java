package com.talrolia.intelligenceportal.model.city.citymedic;

import java.io.Serializable;

/**
 * The MediList data of a server reply, as Gson fills it.
 */
public class MediList implements Serializable {

	private String medis;

	public String getMedis() {
		return medis;
	}

	public void setMedis(String medis) {
		this.medis = medis;
	}
}
