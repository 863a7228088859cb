package com.talrolia.intelligenceportal.model.family;

/**
 * One block of a block chart: date label, value and the data type (0 BMI, 1 temperature) that
 * picks its colours.
 */
public class BlockDataEntity {

	private String date;
	private double value;
	private int dataType;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}
}
