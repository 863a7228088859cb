/*
 * Carries two String properties, fundBalance and fundBind, which are set and returned as given;
 * neither is parsed, so callers interpret their text.
 */
package com.talrolia.intelligenceportal.model.my.main;

/**
 * 公积金余额接口数据
 */
public class FundBalanceEntity {
	private String fundBalance;
	private String fundBind;

	public String getFundBalance() {
		return fundBalance;
	}

	public void setFundBalance(String fundBalance) {
		this.fundBalance = fundBalance;
	}

	public String getFundBind() {
		return fundBind;
	}

	public void setFundBind(String fundBind) {
		this.fundBind = fundBind;
	}
}
