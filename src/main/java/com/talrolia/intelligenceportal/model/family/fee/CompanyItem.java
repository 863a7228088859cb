package com.talrolia.intelligenceportal.model.family.fee;

import java.io.Serializable;

/**
 * The CompanyItem data of a server reply, as Gson fills it.
 */
public class CompanyItem implements Serializable {

	private String confKey;
	private String confName;
	private String confCode;

	public String getConfKey() {
		return confKey;
	}

	public void setConfKey(String confKey) {
		this.confKey = confKey;
	}

	public String getConfName() {
		return confName;
	}

	public void setConfName(String confName) {
		this.confName = confName;
	}

	public String getConfCode() {
		return confCode;
	}

	public void setConfCode(String confCode) {
		this.confCode = confCode;
	}
}
