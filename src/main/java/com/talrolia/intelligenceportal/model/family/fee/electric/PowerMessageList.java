package com.talrolia.intelligenceportal.model.family.fee.electric;

import com.talrolia.intelligenceportal.model.CacheableEntity;

import java.util.List;

/**
 * Reply of request 2924: one page of messages from the power company.
 */
public class PowerMessageList extends CacheableEntity {

	private List<PowerMessage> powerMessageList;

	public List<PowerMessage> getPowerMessageList() {
		return powerMessageList;
	}

	public void setPowerMessageList(List<PowerMessage> powerMessageList) {
		this.powerMessageList = powerMessageList;
	}
}
