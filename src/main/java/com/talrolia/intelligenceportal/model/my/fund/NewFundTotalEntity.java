/*
 * Holds a housing-fund overview for one person as strings: name, id number, password, the fund,
 * subsidy and loan accounts each with its amount, and a loan flag. Every value is stored and
 * returned unchanged, with no parsing or checking.
 */
package com.talrolia.intelligenceportal.model.my.fund;

/**
 * 公积金总览：个人信息及公积金、补贴、贷款账户与金额
 */
public class NewFundTotalEntity {
	private String username;
	private String idnumber;
	private String password;
	/**
	 * Each account field is followed by its amount: fund, subsidy, then loan.
	 */
	private String fundAccount;
	/**
	 * Amounts are strings, so compare or sum them only after parsing; as text "9" sorts after
	 * "10", though 9 is the smaller number.
	 */
	private String fundMoney;
	private String subsidyAccount;
	private String subsidyMoney;
	private String loanAccount;
	private String loanMoney;
	/**
	 * isFundLoad is a string flag; nothing here interprets its value.
	 */
	private String isFundLoad;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getIdnumber() {
		return idnumber;
	}

	public void setIdnumber(String idnumber) {
		this.idnumber = idnumber;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getFundAccount() {
		return fundAccount;
	}

	public void setFundAccount(String fundAccount) {
		this.fundAccount = fundAccount;
	}

	public String getFundMoney() {
		return fundMoney;
	}

	public void setFundMoney(String fundMoney) {
		this.fundMoney = fundMoney;
	}

	public String getSubsidyAccount() {
		return subsidyAccount;
	}

	public void setSubsidyAccount(String subsidyAccount) {
		this.subsidyAccount = subsidyAccount;
	}

	public String getSubsidyMoney() {
		return subsidyMoney;
	}

	public void setSubsidyMoney(String subsidyMoney) {
		this.subsidyMoney = subsidyMoney;
	}

	public String getLoanAccount() {
		return loanAccount;
	}

	public void setLoanAccount(String loanAccount) {
		this.loanAccount = loanAccount;
	}

	public String getLoanMoney() {
		return loanMoney;
	}

	public void setLoanMoney(String loanMoney) {
		this.loanMoney = loanMoney;
	}

	public String getIsFundLoad() {
		return isFundLoad;
	}

	public void setIsFundLoad(String isFundLoad) {
		this.isFundLoad = isFundLoad;
	}
}
