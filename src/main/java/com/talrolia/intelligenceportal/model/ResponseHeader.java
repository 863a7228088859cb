package com.talrolia.intelligenceportal.model;

import java.io.Serializable;

/**
 * The header of a server reply: status (0 is success) and message.
 */
public class ResponseHeader implements Serializable {

	private int retStatus;
	private String retMessage;

	public int getRetStatus() {
		return retStatus;
	}

	public void setRetStatus(int retStatus) {
		this.retStatus = retStatus;
	}

	public String getRetMessage() {
		return retMessage;
	}

	public void setRetMessage(String retMessage) {
		this.retMessage = retMessage;
	}
}
