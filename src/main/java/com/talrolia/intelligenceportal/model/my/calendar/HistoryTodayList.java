package com.talrolia.intelligenceportal.model.my.calendar;

import java.io.Serializable;

/**
 * The HistoryTodayList data of a server reply, as Gson fills it.
 */
public class HistoryTodayList implements Serializable {

	private String historyTodayList;

	public String getHistoryTodayList() {
		return historyTodayList;
	}

	public void setHistoryTodayList(String historyTodayList) {
		this.historyTodayList = historyTodayList;
	}
}
