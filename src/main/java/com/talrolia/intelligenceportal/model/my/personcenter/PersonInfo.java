package com.talrolia.intelligenceportal.model.my.personcenter;

import java.io.Serializable;

/**
 * The PersonInfo data of a server reply, as Gson fills it.
 */
public class PersonInfo implements Serializable {

	private String dimenFlag;

	public String getDimenFlag() {
		return dimenFlag;
	}

	public void setDimenFlag(String dimenFlag) {
		this.dimenFlag = dimenFlag;
	}
}
