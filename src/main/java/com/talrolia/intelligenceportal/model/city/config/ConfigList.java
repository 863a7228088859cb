package com.talrolia.intelligenceportal.model.city.config;

import java.io.Serializable;
import java.util.List;

/**
 * The ConfigList data of a server reply, as Gson fills it.
 */
public class ConfigList implements Serializable {

	private List<Object> allConfig;

	public List<Object> getAllConfig() {
		return allConfig;
	}

	public void setAllConfig(List<Object> allConfig) {
		this.allConfig = allConfig;
	}
}
