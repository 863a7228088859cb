/*
 * Holds one key and value as strings. Nothing here enforces unique keys, so a ConfigList may carry
 * duplicates.
 */
package com.talrolia.intelligenceportal.model.city.config;

import java.io.Serializable;

/**
 * 配置项
 */
public class Config implements Serializable {

	private static final long serialVersionUID = 1L;

	private String key; // 配置键
	private String value; // 配置值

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
