/*
 * Maps an ORMLite row with a generated id and a _user column, and carries one FundBaseInfo object
 * alongside it.
 */
package com.talrolia.intelligenceportal.model.my.gongjijin;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 公积金首页数据(本地库中按用户保存)
 */
@DatabaseTable
public class GongjijinMain {
	@DatabaseField(generatedId = true)
	private int _id;
	@DatabaseField
	private String _user;
	/**
	 * Not annotated, so ORMLite does not store it with this row.
	 */
	private FundBaseInfo fundBaseInfo;

	public String get_user() {
		return _user;
	}

	public void set_user(String _user) {
		this._user = _user;
	}

	public FundBaseInfo getFundBaseInfo() {
		return fundBaseInfo;
	}

	public void setFundBaseInfo(FundBaseInfo fundBaseInfo) {
		this.fundBaseInfo = fundBaseInfo;
	}
}
