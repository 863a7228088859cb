package com.talrolia.intelligenceportal.model.family.fee.gas;

/**
 * A bill account of the user not yet bound to a family.
 */
public class UnbindFee {

	private String account;
	private String agentCode;
	private String type;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getAgentCode() {
		return agentCode;
	}

	public void setAgentCode(String agentCode) {
		this.agentCode = agentCode;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
