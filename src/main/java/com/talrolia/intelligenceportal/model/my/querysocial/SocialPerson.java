/*
 * Couples one person's accountId, username and identifier with a list of MonthJnItem totals, plus
 * a reqTime string.
 */
package com.talrolia.intelligenceportal.model.my.querysocial;

import java.util.List;

/**
 * 社保个人信息及各险种月缴费
 */
public class SocialPerson {
	/**
	 * reqTime is kept as text, so no time zone or format is applied here.
	 */
	private String reqTime;
	private String username;
	private String accountId;
	private String identifier;
	private List<MonthJnItem> monthJnList;

	public String getReqTime() {
		return reqTime;
	}

	public void setReqTime(String reqTime) {
		this.reqTime = reqTime;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public List<MonthJnItem> getMonthJnList() {
		return monthJnList;
	}

	/**
	 * Stores the caller's list itself, so later edits to it appear through getMonthJnList.
	 */
	public void setMonthJnList(List<MonthJnItem> monthJnList) {
		this.monthJnList = monthJnList;
	}
}
