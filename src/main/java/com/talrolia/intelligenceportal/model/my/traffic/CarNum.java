package com.talrolia.intelligenceportal.model.my.traffic;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 绑定的一辆车(本地库中保存)
 */
@DatabaseTable
public class CarNum {
	/**
	 * ORMLite maps this class to a local table, with a generated key and one car number string;
	 * only the number has accessors.
	 */
	@DatabaseField(generatedId = true)
	private int _id;
	@DatabaseField
	private String carnum;

	public String getCarnum() {
		return carnum;
	}

	public void setCarnum(String carnum) {
		this.carnum = carnum;
	}
}
