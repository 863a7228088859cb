/*
 * Holds one record of a user name, a creation time and an activation flag, all as strings.
 */
package com.talrolia.intelligenceportal.model.setting;

/**
 * 一条推荐记录
 */
public class UserTuijianEntity {
	private String username;
	private String createtime;
	/**
	 * The activation flag is text, so a check must match its exact string value.
	 */
	private String isactivation;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getIsactivation() {
		return isactivation;
	}

	public void setIsactivation(String isactivation) {
		this.isactivation = isactivation;
	}
}
