/*
 * Holds one row of housing-fund deposit details as strings: transaction date, business
 * description, amount and balance. Amounts stay as text, so callers must parse them before any
 * arithmetic.
 */
package com.talrolia.intelligenceportal.model.my.fund;

/**
 * 公积金缴存明细中的一条
 */
public class NewFundEntity {
	private String transactionDate;
	private String bizInfo;
	private String amount;
	private String balance;

	public String getTransactionDate() {
		return transactionDate;
	}

	public void setTransactionDate(String transactionDate) {
		this.transactionDate = transactionDate;
	}

	public String getBizInfo() {
		return bizInfo;
	}

	public void setBizInfo(String bizInfo) {
		this.bizInfo = bizInfo;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}
}
