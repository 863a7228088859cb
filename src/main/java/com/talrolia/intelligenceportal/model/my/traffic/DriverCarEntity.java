/*
 * Holds one car number string, with no storage mapping and no checks.
 */
package com.talrolia.intelligenceportal.model.my.traffic;

/**
 * 驾驶人名下的一辆车
 */
public class DriverCarEntity {
	private String carnum;

	public String getCarnum() {
		return carnum;
	}

	public void setCarnum(String carnum) {
		this.carnum = carnum;
	}
}
