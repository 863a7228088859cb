package com.talrolia.intelligenceportal.model.family;

/**
 * One point of a water, power or gas history chart: its date label and its value.
 */
public class GrapDataEntity {

	private String date;
	private double value;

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
}
