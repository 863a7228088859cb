/*
 * Holds one row of housing-fund loan details as strings: business date, business description, the
 * businessPer value, lender money and current balance, stored and returned unchanged.
 */
package com.talrolia.intelligenceportal.model.my.fund;

/**
 * 公积金贷款明细中的一条
 */
public class NewLoanDetailEntity {
	private String businessDate;
	private String businessInfo;
	private String businessPer;
	/**
	 * lenderMoney and curBalance are text; parse them before any arithmetic, since no numeric
	 * format is enforced here.
	 */
	private String lenderMoney;
	private String curBalance;

	public String getBusinessDate() {
		return businessDate;
	}

	public void setBusinessDate(String businessDate) {
		this.businessDate = businessDate;
	}

	public String getBusinessInfo() {
		return businessInfo;
	}

	public void setBusinessInfo(String businessInfo) {
		this.businessInfo = businessInfo;
	}

	public String getBusinessPer() {
		return businessPer;
	}

	public void setBusinessPer(String businessPer) {
		this.businessPer = businessPer;
	}

	public String getLenderMoney() {
		return lenderMoney;
	}

	public void setLenderMoney(String lenderMoney) {
		this.lenderMoney = lenderMoney;
	}

	public String getCurBalance() {
		return curBalance;
	}

	public void setCurBalance(String curBalance) {
		this.curBalance = curBalance;
	}
}
