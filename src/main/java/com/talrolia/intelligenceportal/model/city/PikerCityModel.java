package com.talrolia.intelligenceportal.model.city;

import java.io.Serializable;

/**
 * The PikerCityModel data of a server reply, as Gson fills it.
 */
public class PikerCityModel implements Serializable {

	private String sortLetters;

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
