package com.talrolia.intelligenceportal.model.family;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A water account's summary as last fetched (request 5), kept in the local database by account.
 */
@DatabaseTable(tableName = "Water")
public class WaterEntity {

	@DatabaseField(generatedId = true)
	private int ID;
	@DatabaseField
	private String account;

	public int getID() {
		return ID;
	}

	public void setID(int ID) {
		this.ID = ID;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}
}
