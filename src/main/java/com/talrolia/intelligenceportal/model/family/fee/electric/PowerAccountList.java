package com.talrolia.intelligenceportal.model.family.fee.electric;

import java.io.Serializable;
import java.util.List;

/**
 * The PowerAccountList data of a server reply, as Gson fills it.
 */
public class PowerAccountList implements Serializable {

	private List<PowerAccount> powerBingList;

	public List<PowerAccount> getPowerBingList() {
		return powerBingList;
	}

	public void setPowerBingList(List<PowerAccount> powerBingList) {
		this.powerBingList = powerBingList;
	}
}
