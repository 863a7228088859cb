package com.talrolia.intelligenceportal.model.family.fee;

import java.io.Serializable;
import com.talrolia.intelligenceportal.model.family.fee.gas.GasItem;
import java.util.List;

/**
 * The CompanyList data of a server reply, as Gson fills it.
 */
public class CompanyList implements Serializable {

	private List<CompanyItem> configEntityList;
	private List<GasItem> gasList;

	public List<CompanyItem> getConfigEntityList() {
		return configEntityList;
	}

	public void setConfigEntityList(List<CompanyItem> configEntityList) {
		this.configEntityList = configEntityList;
	}

	public List<GasItem> getGasList() {
		return gasList;
	}

	public void setGasList(List<GasItem> gasList) {
		this.gasList = gasList;
	}
}
