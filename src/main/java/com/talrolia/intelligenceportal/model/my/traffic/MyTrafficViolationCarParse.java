/*
 * Wraps a list of car records from a reply; the list stays null until set.
 */
package com.talrolia.intelligenceportal.model.my.traffic;

import java.util.List;

/**
 * 车辆列表接口数据
 */
public class MyTrafficViolationCarParse {
	private List<CarNum> carNums;

	public List<CarNum> getCarNums() {
		return carNums;
	}

	public void setCarNums(List<CarNum> carNums) {
		this.carNums = carNums;
	}
}
