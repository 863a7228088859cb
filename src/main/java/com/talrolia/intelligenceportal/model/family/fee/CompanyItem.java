package com.talrolia.intelligenceportal.model.family.fee;

import java.io.Serializable;

/**
 * A water or gas company from the dictionary (confKey is its org code, confCode its agent code);
 * passed between screens as the extra company.
 */
public class CompanyItem implements Serializable {

	private static final long serialVersionUID = 1L;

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
