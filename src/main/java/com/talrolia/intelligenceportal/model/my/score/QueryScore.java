/*
 * Holds a single score as a String, neither parsed nor range-checked.
 */
package com.talrolia.intelligenceportal.model.my.score;

/**
 * 积分查询接口数据
 */
public class QueryScore {
	private String score;

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}
}
