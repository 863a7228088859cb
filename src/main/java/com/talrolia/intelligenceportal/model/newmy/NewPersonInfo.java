package com.talrolia.intelligenceportal.model.newmy;

import java.io.Serializable;

/**
 * The NewPersonInfo data of a server reply, as Gson fills it.
 */
public class NewPersonInfo implements Serializable {

	private String person;

	public String getPerson() {
		return person;
	}

	public void setPerson(String person) {
		this.person = person;
	}
}
