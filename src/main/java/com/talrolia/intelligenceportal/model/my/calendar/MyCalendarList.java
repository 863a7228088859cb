package com.talrolia.intelligenceportal.model.my.calendar;

import java.io.Serializable;
import java.util.List;

/**
 * The MyCalendarList data of a server reply, as Gson fills it.
 */
public class MyCalendarList implements Serializable {

	private List<MyCalendarEntity> myCalendarList;

	public List<MyCalendarEntity> getMyCalendarList() {
		return myCalendarList;
	}

	public void setMyCalendarList(List<MyCalendarEntity> myCalendarList) {
		this.myCalendarList = myCalendarList;
	}
}
