/*
 * Maps an ORMLite row with a generated id and a _user column, and carries an in-memory list of
 * SocialSecurityDetail objects.
 */
package com.talrolia.intelligenceportal.model.my.social;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.util.List;

/**
 * 社保账户列表(本地库中按用户保存)
 */
@DatabaseTable
public class SocialList {
	@DatabaseField(generatedId = true)
	private int _id;
	@DatabaseField
	private String _user;
	private List<SocialSecurityDetail> infoList;

	public String get_user() {
		return _user;
	}

	public void set_user(String _user) {
		this._user = _user;
	}

	public List<SocialSecurityDetail> getInfoList() {
		return infoList;
	}

	public void setInfoList(List<SocialSecurityDetail> infoList) {
		this.infoList = infoList;
	}
}
