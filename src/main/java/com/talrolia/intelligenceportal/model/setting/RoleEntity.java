/*
 * Pairs a role key with its name; both are plain strings and are null until set.
 */
package com.talrolia.intelligenceportal.model.setting;

/**
 * 用户的一个角色
 */
public class RoleEntity {
	private String key;
	private String name;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
