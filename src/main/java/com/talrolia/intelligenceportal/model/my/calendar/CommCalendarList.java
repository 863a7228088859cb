package com.talrolia.intelligenceportal.model.my.calendar;

import java.io.Serializable;
import java.util.List;

/**
 * The CommCalendarList data of a server reply, as Gson fills it.
 */
public class CommCalendarList implements Serializable {

	private List<MyCalendarEntity> commCalendarList;

	public List<MyCalendarEntity> getCommCalendarList() {
		return commCalendarList;
	}

	public void setCommCalendarList(List<MyCalendarEntity> commCalendarList) {
		this.commCalendarList = commCalendarList;
	}
}
