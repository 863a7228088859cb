/*
 * Holds only fundBalance, kept as an unparsed String exactly as set.
 */
package com.talrolia.intelligenceportal.model.my.main;

/**
 * 个人中心的公积金余额
 */
public class FundInfo {
	private String fundBalance;

	public String getFundBalance() {
		return fundBalance;
	}

	public void setFundBalance(String fundBalance) {
		this.fundBalance = fundBalance;
	}
}
