/*
 * Pairs an ORMLite row that holds only a generated id and a _user column with an in-memory list of
 * FundNewInfoEntity objects.
 */
package com.talrolia.intelligenceportal.model.my.gongjijin;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.util.List;

/**
 * 公积金账户列表(本地库中按用户保存)
 */
@DatabaseTable
public class FundInfoList {
	@DatabaseField(generatedId = true)
	private int _id;
	@DatabaseField
	private String _user;
	/**
	 * Not annotated, so ORMLite neither writes nor restores it; it lives only in memory.
	 */
	private List<FundNewInfoEntity> infoList;

	public String get_user() {
		return _user;
	}

	public void set_user(String _user) {
		this._user = _user;
	}

	public List<FundNewInfoEntity> getInfoList() {
		return infoList;
	}

	public void setInfoList(List<FundNewInfoEntity> infoList) {
		this.infoList = infoList;
	}
}
