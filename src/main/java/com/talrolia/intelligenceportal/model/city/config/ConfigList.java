/*
 * Wraps allConfig, a list of Config pairs; finding a value by its key is left to callers.
 */
package com.talrolia.intelligenceportal.model.city.config;

import java.util.List;

/**
 * 配置列表
 */
public class ConfigList {

	private List<Config> allConfig;

	public List<Config> getAllConfig() {
		return allConfig;
	}

	public void setAllConfig(List<Config> allConfig) {
		this.allConfig = allConfig;
	}
}
