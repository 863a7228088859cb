package com.talrolia.intelligenceportal.model.my.socialInsurance;

import java.io.Serializable;
import java.util.List;

/**
 * The InsuranceDetail data of a server reply, as Gson fills it.
 */
public class InsuranceDetail implements Serializable {

	private String _user;
	private List<Object> input;
	private List<Object> output;

	public String get_user() {
		return _user;
	}

	public void set_user(String _user) {
		this._user = _user;
	}

	public List<Object> getInput() {
		return input;
	}

	public void setInput(List<Object> input) {
		this.input = input;
	}

	public List<Object> getOutput() {
		return output;
	}

	public void setOutput(List<Object> output) {
		this.output = output;
	}
}
