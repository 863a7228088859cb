/*
 * Stores one row of the ORMLite table HomeFamily, linking a family id to a user string under a
 * database-assigned integer key.
 */
package com.talrolia.intelligenceportal.model.family;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * The family a HomeEntity belongs to, kept in the local database for its user.
 */
@DatabaseTable(tableName = "HomeFamily")
public class HomeFamilyEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Filled by the database on insert. Neither string column is unique, so the same family id may
	 * appear once for each of several users.
	 */
	@DatabaseField(generatedId = true)
	private int ID;
	@DatabaseField
	private String familyId;
	@DatabaseField
	private String _user;

	public int getID() {
		return ID;
	}

	public void setID(int ID) {
		this.ID = ID;
	}

	public String getFamilyId() {
		return familyId;
	}

	public void setFamilyId(String familyId) {
		this.familyId = familyId;
	}

	public String get_user() {
		return _user;
	}

	public void set_user(String _user) {
		this._user = _user;
	}
}
