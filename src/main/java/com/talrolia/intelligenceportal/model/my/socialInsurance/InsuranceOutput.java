/*
 * Maps an ORMLite row with a generated id and a _user column, and holds one InsuranceOutputData
 * object.
 */
package com.talrolia.intelligenceportal.model.my.socialInsurance;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 险种支出记录(本地库中按用户保存)
 */
@DatabaseTable
public class InsuranceOutput {
	@DatabaseField(generatedId = true)
	private int _id;
	@DatabaseField
	private String _user;
	/**
	 * Not annotated, so it is not a foreign key and is not stored with this row.
	 */
	private InsuranceOutputData data;

	public String get_user() {
		return _user;
	}

	public void set_user(String _user) {
		this._user = _user;
	}

	public InsuranceOutputData getData() {
		return data;
	}

	public void setData(InsuranceOutputData data) {
		this.data = data;
	}
}
