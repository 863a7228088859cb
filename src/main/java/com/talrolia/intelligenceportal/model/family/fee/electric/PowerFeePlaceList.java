package com.talrolia.intelligenceportal.model.family.fee.electric;

import com.talrolia.intelligenceportal.model.CacheableEntity;

import java.util.List;

/**
 * Reply of the pay-place query: the places to pay the electricity bill.
 */
public class PowerFeePlaceList extends CacheableEntity {

	private List<PowerFeePlaceItem> powerFeePlaceList;

	public List<PowerFeePlaceItem> getPowerFeePlaceList() {
		return powerFeePlaceList;
	}

	public void setPowerFeePlaceList(List<PowerFeePlaceItem> powerFeePlaceList) {
		this.powerFeePlaceList = powerFeePlaceList;
	}
}
