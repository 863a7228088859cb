package com.talrolia.intelligenceportal.model.my.main;

import java.io.Serializable;

/**
 * The FundBalanceEntity data of a server reply, as Gson fills it.
 */
public class FundBalanceEntity implements Serializable {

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
