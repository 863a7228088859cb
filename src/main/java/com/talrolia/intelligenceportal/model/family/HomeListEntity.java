package com.talrolia.intelligenceportal.model.family;

import java.io.Serializable;
import java.util.List;

/**
 * The HomeListEntity data of a server reply, as Gson fills it.
 */
public class HomeListEntity implements Serializable {

	private List<HomeEntity> homes;

	public List<HomeEntity> getHomes() {
		return homes;
	}

	public void setHomes(List<HomeEntity> homes) {
		this.homes = homes;
	}
}
