package com.talrolia.intelligenceportal.model.city.docreport;

import java.io.Serializable;

/**
 * The MedicCare data of a server reply, as Gson fills it.
 */
public class MedicCare implements Serializable {

	private String name;
	private String medinum;
	private String path;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMedinum() {
		return medinum;
	}

	public void setMedinum(String medinum) {
		this.medinum = medinum;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
