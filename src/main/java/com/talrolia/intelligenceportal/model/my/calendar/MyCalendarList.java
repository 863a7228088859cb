/*
 * Wraps the list of MyCalendarEntity items of the user's own calendar; the list is null until set.
 */
package com.talrolia.intelligenceportal.model.my.calendar;

import java.util.List;

/**
 * 我的日历任务列表
 */
public class MyCalendarList {
	private List<MyCalendarEntity> myCalendarList;

	public List<MyCalendarEntity> getMyCalendarList() {
		return myCalendarList;
	}

	public void setMyCalendarList(List<MyCalendarEntity> myCalendarList) {
		this.myCalendarList = myCalendarList;
	}
}
