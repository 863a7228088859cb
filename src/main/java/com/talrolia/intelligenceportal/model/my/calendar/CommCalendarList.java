/*
 * Wraps the list of MyCalendarEntity items for public activities; the list is null until set and
 * returned as given.
 */
package com.talrolia.intelligenceportal.model.my.calendar;

import java.util.List;

/**
 * 公众活动任务列表
 */
public class CommCalendarList {
	private List<MyCalendarEntity> commCalendarList;

	public List<MyCalendarEntity> getCommCalendarList() {
		return commCalendarList;
	}

	public void setCommCalendarList(List<MyCalendarEntity> commCalendarList) {
		this.commCalendarList = commCalendarList;
	}
}
