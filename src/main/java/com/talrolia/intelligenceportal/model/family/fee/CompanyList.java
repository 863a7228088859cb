package com.talrolia.intelligenceportal.model.family.fee;

import com.talrolia.intelligenceportal.model.CacheableEntity;

import java.util.List;

/**
 * Reply of the company dictionary query: the water or gas companies to choose from.
 */
public class CompanyList extends CacheableEntity {

	private List<CompanyItem> configEntityList;

	public List<CompanyItem> getConfigEntityList() {
		return configEntityList;
	}

	public void setConfigEntityList(List<CompanyItem> configEntityList) {
		this.configEntityList = configEntityList;
	}
}
