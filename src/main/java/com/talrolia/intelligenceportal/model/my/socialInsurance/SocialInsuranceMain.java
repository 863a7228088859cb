/*
 * Maps an ORMLite row with a generated id and a _user column, and carries five SocialItem
 * references, one per field name, all of the same type. Because they share one type, passing a
 * value to the wrong setter still compiles without error.
 */
package com.talrolia.intelligenceportal.model.my.socialInsurance;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 社保首页：养老、医疗、失业、工伤、生育五个险种(本地库中按用户保存)
 */
@DatabaseTable
public class SocialInsuranceMain {
	@DatabaseField(generatedId = true)
	private int _id;
	@DatabaseField
	private String _user;
	/**
	 * None of the five is annotated, so ORMLite does not store them; each stays null until set,
	 * and callers must check each one separately.
	 */
	private SocialItem pension;
	private SocialItem medical;
	private SocialItem unemployment;
	private SocialItem injury;
	private SocialItem bear;

	public String get_user() {
		return _user;
	}

	public void set_user(String _user) {
		this._user = _user;
	}

	public SocialItem getPension() {
		return pension;
	}

	public void setPension(SocialItem pension) {
		this.pension = pension;
	}

	public SocialItem getMedical() {
		return medical;
	}

	public void setMedical(SocialItem medical) {
		this.medical = medical;
	}

	public SocialItem getUnemployment() {
		return unemployment;
	}

	public void setUnemployment(SocialItem unemployment) {
		this.unemployment = unemployment;
	}

	public SocialItem getInjury() {
		return injury;
	}

	public void setInjury(SocialItem injury) {
		this.injury = injury;
	}

	public SocialItem getBear() {
		return bear;
	}

	public void setBear(SocialItem bear) {
		this.bear = bear;
	}
}
