/*
 * Wraps an ArrayList of WaterFee records on a CacheableEntity base. The list is null until it is
 * set, and the setter keeps it by reference.
 */
package com.talrolia.intelligenceportal.model.family.fee.water;

import com.talrolia.intelligenceportal.model.CacheableEntity;

import java.util.ArrayList;

public class WaterDetailList extends CacheableEntity
{

	private ArrayList<WaterFee> waterDetails;

	public ArrayList<WaterFee> getWaterDetails() {
		return waterDetails;
	}

	public void setWaterDetails(ArrayList<WaterFee> waterDetails) {
		this.waterDetails = waterDetails;
	}

}
