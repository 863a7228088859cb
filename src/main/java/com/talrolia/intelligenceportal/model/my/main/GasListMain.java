package com.talrolia.intelligenceportal.model.my.main;

import java.io.Serializable;
import java.util.List;

/**
 * The GasListMain data of a server reply, as Gson fills it.
 */
public class GasListMain implements Serializable {

	private List<Object> gasFeeList;
	private String familyId;
	private boolean dataFromNet;

	public List<Object> getGasFeeList() {
		return gasFeeList;
	}

	public void setGasFeeList(List<Object> gasFeeList) {
		this.gasFeeList = gasFeeList;
	}

	public String getFamilyId() {
		return familyId;
	}

	public void setFamilyId(String familyId) {
		this.familyId = familyId;
	}

	public boolean isDataFromNet() {
		return dataFromNet;
	}

	public void setDataFromNet(boolean dataFromNet) {
		this.dataFromNet = dataFromNet;
	}
}
