package com.talrolia.intelligenceportal.model.city.config;

import java.io.Serializable;

/**
 * The Config data of a server reply, as Gson fills it.
 */
public class Config implements Serializable {

	private String key;
	private String value;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
