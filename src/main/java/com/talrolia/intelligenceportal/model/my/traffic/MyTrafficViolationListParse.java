package com.talrolia.intelligenceportal.model.my.traffic;

import java.io.Serializable;
import java.util.List;

/**
 * The MyTrafficViolationListParse data of a server reply, as Gson fills it.
 */
public class MyTrafficViolationListParse implements Serializable {

	private List<Object> carNums;

	public List<Object> getCarNums() {
		return carNums;
	}

	public void setCarNums(List<Object> carNums) {
		this.carNums = carNums;
	}
}
