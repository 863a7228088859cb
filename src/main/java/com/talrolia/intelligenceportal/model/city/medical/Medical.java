/*
 * Wraps a list of MedicalEntity records under medis, stored and returned by reference.
 */
package com.talrolia.intelligenceportal.model.city.medical;

import java.util.List;

public class Medical {
	List<MedicalEntity> medis;

	public List<MedicalEntity> getMedis() {
		return medis;
	}

	public void setMedis(List<MedicalEntity> medis) {
		this.medis = medis;
	}

}
