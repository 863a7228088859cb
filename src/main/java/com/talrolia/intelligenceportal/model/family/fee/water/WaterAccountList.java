/*
 * Pairs a list of WaterInfo entries with a familyId, on top of CacheableEntity. Because the field
 * is declared as ArrayList, the setter accepts only an ArrayList and not any other List.
 */
package com.talrolia.intelligenceportal.model.family.fee.water;

import com.talrolia.intelligenceportal.model.CacheableEntity;

import java.util.ArrayList;

/**
 * 绑定水费信息的户号列表
 */
public class WaterAccountList extends CacheableEntity
{
	private ArrayList<WaterInfo> details;
	private String familyId;

	public ArrayList<WaterInfo> getDetails() {
		return details;
	}

	public void setDetails(ArrayList<WaterInfo> details) {
		this.details = details;
	}

	public String getFamilyId() {
		return familyId;
	}

	public void setFamilyId(String familyId) {
		this.familyId = familyId;
	}
	
}
