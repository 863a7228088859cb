/*
 * Maps an ORMLite row with just a generated id and a _user String; it has the same shape as
 * SocialSecurityInDetail but its own table.
 */
package com.talrolia.intelligenceportal.model.my.social;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 社保转出记录(本地库中按用户保存)
 */
@DatabaseTable
public class SocialSecurityOutDetail {
	@DatabaseField(generatedId = true)
	private int _id;
	@DatabaseField
	private String _user;

	public String get_user() {
		return _user;
	}

	public void set_user(String _user) {
		this._user = _user;
	}
}
