/*
 * Holds one count as a String, unparsed, exactly as set.
 */
package com.talrolia.intelligenceportal.model.my.main;

/**
 * 个人中心的消息数
 */
public class CountInfo {
	private String count;

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}
}
