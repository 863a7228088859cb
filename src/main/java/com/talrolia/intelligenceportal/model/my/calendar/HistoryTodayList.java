/*
 * Wraps the list of HistoryTodayEntity entries; the getter returns the list object last set, or
 * null if none was.
 */
package com.talrolia.intelligenceportal.model.my.calendar;

import java.util.List;

/**
 * 历史上的今天列表
 */
public class HistoryTodayList {
	private List<HistoryTodayEntity> historyTodayList;

	public List<HistoryTodayEntity> getHistoryTodayList() {
		return historyTodayList;
	}

	public void setHistoryTodayList(List<HistoryTodayEntity> historyTodayList) {
		this.historyTodayList = historyTodayList;
	}
}
