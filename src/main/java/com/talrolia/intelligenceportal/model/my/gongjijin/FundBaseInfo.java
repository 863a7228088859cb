/*
 * Maps one row of an ORMLite table, where each field marked @DatabaseField becomes a column. All
 * data columns are Strings, so balances and identifiers are saved and returned exactly as set,
 * without parsing.
 */
package com.talrolia.intelligenceportal.model.my.gongjijin;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 公积金基本信息(本地库中按用户保存)
 */
@DatabaseTable
public class FundBaseInfo {
	/**
	 * The database fills this in on insert; there is no accessor, so only ORMLite sets or reads
	 * it.
	 */
	@DatabaseField(generatedId = true)
	private int _id;
	@DatabaseField
	private String _user;
	@DatabaseField
	private String fundId;
	@DatabaseField
	private String userName;
	@DatabaseField
	private String currentBalance;

	public String get_user() {
		return _user;
	}

	public void set_user(String _user) {
		this._user = _user;
	}

	public String getFundId() {
		return fundId;
	}

	public void setFundId(String fundId) {
		this.fundId = fundId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getCurrentBalance() {
		return currentBalance;
	}

	public void setCurrentBalance(String currentBalance) {
		this.currentBalance = currentBalance;
	}
}
