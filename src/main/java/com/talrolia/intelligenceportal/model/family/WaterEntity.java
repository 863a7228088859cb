package com.talrolia.intelligenceportal.model.family;

import java.io.Serializable;

/**
 * The WaterEntity data of a server reply, as Gson fills it.
 */
public class WaterEntity implements Serializable {

	private String account;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}
}
