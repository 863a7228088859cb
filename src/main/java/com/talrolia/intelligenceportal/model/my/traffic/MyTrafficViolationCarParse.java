package com.talrolia.intelligenceportal.model.my.traffic;

import java.io.Serializable;
import java.util.List;

/**
 * The MyTrafficViolationCarParse data of a server reply, as Gson fills it.
 */
public class MyTrafficViolationCarParse implements Serializable {

	private List<CarNum> carNums;

	public List<CarNum> getCarNums() {
		return carNums;
	}

	public void setCarNums(List<CarNum> carNums) {
		this.carNums = carNums;
	}
}
