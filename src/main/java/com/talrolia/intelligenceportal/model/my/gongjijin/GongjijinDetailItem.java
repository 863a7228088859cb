/*
 * Maps one ORMLite row per detail entry, and all data fields are String columns. Amounts, balances
 * and dates are saved and returned as the exact text set, with no arithmetic or date handling
 * here.
 */
package com.talrolia.intelligenceportal.model.my.gongjijin;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 公积金明细中的一条(本地库中按用户保存)
 */
@DatabaseTable
public class GongjijinDetailItem {
	/**
	 * Assigned by the database on insert and has no accessor; it is independent of the ID column
	 * that callers set.
	 */
	@DatabaseField(generatedId = true)
	private int _id;
	@DatabaseField
	private String _user;
	@DatabaseField
	private String ID;
	/**
	 * amount and balance are both plain text, so any running total, or any check that balance
	 * follows from amount, must be done outside this class.
	 */
	@DatabaseField
	private String amount;
	@DatabaseField
	private String balance;
	@DatabaseField
	private String bizInfo;
	@DatabaseField
	private String bizType;
	/**
	 * createDate and transactionDate are separate columns, and nothing here relates or orders
	 * them.
	 */
	@DatabaseField
	private String createDate;
	@DatabaseField
	private String transactionDate;
	@DatabaseField
	private String unit;
	@DatabaseField
	private String unitAccount;

	public String get_user() {
		return _user;
	}

	public void set_user(String _user) {
		this._user = _user;
	}

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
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

	public String getBizInfo() {
		return bizInfo;
	}

	public void setBizInfo(String bizInfo) {
		this.bizInfo = bizInfo;
	}

	public String getBizType() {
		return bizType;
	}

	public void setBizType(String bizType) {
		this.bizType = bizType;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getTransactionDate() {
		return transactionDate;
	}

	public void setTransactionDate(String transactionDate) {
		this.transactionDate = transactionDate;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getUnitAccount() {
		return unitAccount;
	}

	public void setUnitAccount(String unitAccount) {
		this.unitAccount = unitAccount;
	}
}
