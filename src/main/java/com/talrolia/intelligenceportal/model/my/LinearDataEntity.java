package com.talrolia.intelligenceportal.model.my;

/**
 * One reading of a two-line chart (such as blood pressure): its date label with the high and the
 * low value.
 */
public class LinearDataEntity {

	private String date;
	private double heighValue;
	private double lowValue;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public double getHeighValue() {
		return heighValue;
	}

	public void setHeighValue(double heighValue) {
		this.heighValue = heighValue;
	}

	public double getLowValue() {
		return lowValue;
	}

	public void setLowValue(double lowValue) {
		this.lowValue = lowValue;
	}
}
