/*
 * Holds one record of eleven String properties with plain accessors. No value is parsed, so dates,
 * amounts and flags keep their text form.
 */
package com.talrolia.intelligenceportal.model.my.querysocial;

/**
 * 社保险种明细中的一条记录
 */
public class SocialDetail {
	private String accountId;
	/**
	 * username and identifier repeat properties of SocialPerson, but the two types are not linked.
	 */
	private String username;
	private String identifier;
	private String projectname;
	/**
	 * startdate and enddate are separate strings; nothing checks that the end follows the start or
	 * that either is present.
	 */
	private String startdate;
	private String enddate;
	private String comment;
	private String period;
	/**
	 * pay and pay2 are two independent amounts; this class neither adds them nor distinguishes
	 * between them.
	 */
	private String pay;
	private String pay2;
	/**
	 * Kept as a String like the rest, so callers interpret bok.
	 */
	private String bok;

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public String getProjectname() {
		return projectname;
	}

	public void setProjectname(String projectname) {
		this.projectname = projectname;
	}

	public String getStartdate() {
		return startdate;
	}

	public void setStartdate(String startdate) {
		this.startdate = startdate;
	}

	public String getEnddate() {
		return enddate;
	}

	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getPeriod() {
		return period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public String getPay() {
		return pay;
	}

	public void setPay(String pay) {
		this.pay = pay;
	}

	public String getPay2() {
		return pay2;
	}

	public void setPay2(String pay2) {
		this.pay2 = pay2;
	}

	public String getBok() {
		return bok;
	}

	public void setBok(String bok) {
		this.bok = bok;
	}
}
