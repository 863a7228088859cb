package com.talrolia.intelligenceportal.model.my.socialInsurance;

import java.io.Serializable;

/**
 * The InsuranceOutputData data of a server reply, as Gson fills it.
 */
public class InsuranceOutputData implements Serializable {

	private String _user;

	public String get_user() {
		return _user;
	}

	public void set_user(String _user) {
		this._user = _user;
	}
}
