/*
 * Wraps a list of violation entries: the field is named carNums, but its element type is
 * PeccancyEntity.
 */
package com.talrolia.intelligenceportal.model.my.traffic;

import java.util.List;

/**
 * 违章列表接口数据
 */
public class MyTrafficViolationListParse {
	private List<PeccancyEntity> carNums;

	public List<PeccancyEntity> getCarNums() {
		return carNums;
	}

	public void setCarNums(List<PeccancyEntity> carNums) {
		this.carNums = carNums;
	}
}
