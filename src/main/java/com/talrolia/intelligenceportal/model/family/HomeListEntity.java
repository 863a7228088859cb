package com.talrolia.intelligenceportal.model.family;

import java.util.List;

/**
 * The user's families with their bill accounts.
 */
public class HomeListEntity {

	private List<HomeEntity> homes;

	public List<HomeEntity> getHomes() {
		return homes;
	}

	public void setHomes(List<HomeEntity> homes) {
		this.homes = homes;
	}
}
