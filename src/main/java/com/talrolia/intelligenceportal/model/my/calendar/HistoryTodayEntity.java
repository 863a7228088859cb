/*
 * Holds one "on this day in history" entry as three strings, title, date and content, stored and
 * returned unchanged with no date parsing.
 */
package com.talrolia.intelligenceportal.model.my.calendar;

/**
 * 历史上的今天中的一条
 */
public class HistoryTodayEntity {
	private String title;
	private String date;
	private String content;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
