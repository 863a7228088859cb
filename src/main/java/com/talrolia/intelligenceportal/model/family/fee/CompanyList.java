package com.talrolia.intelligenceportal.model.family.fee;

import java.io.Serializable;
import java.util.List;

/**
 * The CompanyList data of a server reply, as Gson fills it.
 */
public class CompanyList implements Serializable {

	private List<CompanyItem> configEntityList;

	public List<CompanyItem> getConfigEntityList() {
		return configEntityList;
	}

	public void setConfigEntityList(List<CompanyItem> configEntityList) {
		this.configEntityList = configEntityList;
	}
}
