/*
 * Holds login history items in an ArrayList; unlike the feedback and message lists, it does not
 * extend CacheableEntity.
 */
package com.talrolia.intelligenceportal.model.setting;

import java.util.ArrayList;

/**
 * 登录历史记录
 *
 */
public class LoginHistoryList {
	private ArrayList<LoginHistoryItem> historys;

	public ArrayList<LoginHistoryItem> getHistorys() {
		return historys;
	}

	public void setHistorys(ArrayList<LoginHistoryItem> historys) {
		this.historys = historys;
	}

	

}
