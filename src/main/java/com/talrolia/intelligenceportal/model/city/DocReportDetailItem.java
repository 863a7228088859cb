package com.talrolia.intelligenceportal.model.city;

import java.io.Serializable;

/**
 * The DocReportDetailItem data of a server reply, as Gson fills it.
 */
public class DocReportDetailItem implements Serializable {

	private String path;
	private String name;
	private String medinum;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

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
}
