package com.talrolia.intelligenceportal.model.my.fund;

import java.io.Serializable;
import java.util.List;

/**
 * The NewFundInfoList data of a server reply, as Gson fills it.
 */
public class NewFundInfoList implements Serializable {

	private List<Object> infoList;

	public List<Object> getInfoList() {
		return infoList;
	}

	public void setInfoList(List<Object> infoList) {
		this.infoList = infoList;
	}
}
