/*
 * Holds socialType, paydate and mohthtotal, all as Strings. The total is not computed or parsed
 * here but stored as received, and SocialPerson keeps a list of these items.
 */
package com.talrolia.intelligenceportal.model.my.querysocial;

/**
 * 某险种的月缴费汇总
 */
public class MonthJnItem {
	private String socialType;
	private String paydate;
	private String mohthtotal;

	public String getSocialType() {
		return socialType;
	}

	public void setSocialType(String socialType) {
		this.socialType = socialType;
	}

	public String getPaydate() {
		return paydate;
	}

	public void setPaydate(String paydate) {
		this.paydate = paydate;
	}

	public String getMohthtotal() {
		return mohthtotal;
	}

	public void setMohthtotal(String mohthtotal) {
		this.mohthtotal = mohthtotal;
	}
}
