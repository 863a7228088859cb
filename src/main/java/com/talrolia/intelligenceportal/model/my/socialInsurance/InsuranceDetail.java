/*
 * Maps an ORMLite row with a generated id and a _user column, and holds two in-memory lists:
 * InsuranceInput records and InsuranceOutput records.
 */
package com.talrolia.intelligenceportal.model.my.socialInsurance;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.util.List;

/**
 * 险种明细：缴费与支出(本地库中按用户保存)
 */
@DatabaseTable
public class InsuranceDetail {
	@DatabaseField(generatedId = true)
	private int _id;
	@DatabaseField
	private String _user;
	/**
	 * Neither list is annotated, so ORMLite persists neither with this row; the child types carry
	 * their own _user column.
	 */
	private List<InsuranceInput> input;
	private List<InsuranceOutput> output;

	public String get_user() {
		return _user;
	}

	public void set_user(String _user) {
		this._user = _user;
	}

	public List<InsuranceInput> getInput() {
		return input;
	}

	public void setInput(List<InsuranceInput> input) {
		this.input = input;
	}

	public List<InsuranceOutput> getOutput() {
		return output;
	}

	public void setOutput(List<InsuranceOutput> output) {
		this.output = output;
	}
}
