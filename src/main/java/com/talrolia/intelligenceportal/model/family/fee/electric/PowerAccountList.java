package com.talrolia.intelligenceportal.model.family.fee.electric;

import com.talrolia.intelligenceportal.model.CacheableEntity;

import java.util.List;

/**
 * Reply of request 2928: the electricity accounts bound by the user.
 */
public class PowerAccountList extends CacheableEntity {

	private List<PowerAccount> powerBingList;

	public List<PowerAccount> getPowerBingList() {
		return powerBingList;
	}

	public void setPowerBingList(List<PowerAccount> powerBingList) {
		this.powerBingList = powerBingList;
	}
}
