/*
 * Holds one news row as four plain strings: id, title, subtitle and creation time, with no parsing
 * or defaults.
 */
package com.talrolia.intelligenceportal.model.education;

/**
 * One education news row from request 2314 (newsList); id opens its detail.
 */
public class EduNewsInfo {

	/**
	 * The one identifying field; the other three are display text.
	 */
	private String id;
	private String newsTitle;
	private String subTitle;
	/**
	 * Stored exactly as set; no date format is assumed or checked.
	 */
	private String creatTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNewsTitle() {
		return newsTitle;
	}

	public void setNewsTitle(String newsTitle) {
		this.newsTitle = newsTitle;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public String getCreatTime() {
		return creatTime;
	}

	public void setCreatTime(String creatTime) {
		this.creatTime = creatTime;
	}
}
