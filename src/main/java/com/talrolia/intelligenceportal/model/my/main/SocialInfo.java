/*
 * Holds only socialBalance, as an unparsed String kept exactly as set.
 */
package com.talrolia.intelligenceportal.model.my.main;

/**
 * 个人中心的社保余额
 */
public class SocialInfo {
	private String socialBalance;

	public String getSocialBalance() {
		return socialBalance;
	}

	public void setSocialBalance(String socialBalance) {
		this.socialBalance = socialBalance;
	}
}
