package com.talrolia.intelligenceportal.model.family.fee.electric;

import java.io.Serializable;
import java.util.List;

/**
 * The PowerMessageList data of a server reply, as Gson fills it.
 */
public class PowerMessageList implements Serializable {

	private boolean dataFromNet;
	private List<Object> powerMessageList;

	public boolean isDataFromNet() {
		return dataFromNet;
	}

	public void setDataFromNet(boolean dataFromNet) {
		this.dataFromNet = dataFromNet;
	}

	public List<Object> getPowerMessageList() {
		return powerMessageList;
	}

	public void setPowerMessageList(List<Object> powerMessageList) {
		this.powerMessageList = powerMessageList;
	}
}
