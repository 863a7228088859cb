package com.talrolia.intelligenceportal.model.education;

/**
 * A school category: its name is a tab title and its serial number selects the schools of that
 * tab.
 */
public class SchoolTabInfo {

	private String schoolTypeName;
	private String serialNumber;

	public String getSchoolTypeName() {
		return schoolTypeName;
	}

	public void setSchoolTypeName(String schoolTypeName) {
		this.schoolTypeName = schoolTypeName;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}
}
