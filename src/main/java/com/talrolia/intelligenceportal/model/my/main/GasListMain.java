/*
 * Groups a familyId with a list of FeeEntity records and inherits from CacheableEntity. Both
 * values are stored as set, with no check that the fees belong to that family.
 */
package com.talrolia.intelligenceportal.model.my.main;

import com.talrolia.intelligenceportal.model.CacheableEntity;
import com.talrolia.intelligenceportal.model.family.FeeEntity;
import java.util.List;

/**
 * 燃气账户列表接口数据
 */
public class GasListMain extends CacheableEntity {
	private String familyId;
	private List<FeeEntity> gasFeeList;

	public String getFamilyId() {
		return familyId;
	}

	public void setFamilyId(String familyId) {
		this.familyId = familyId;
	}

	public List<FeeEntity> getGasFeeList() {
		return gasFeeList;
	}

	public void setGasFeeList(List<FeeEntity> gasFeeList) {
		this.gasFeeList = gasFeeList;
	}
}
