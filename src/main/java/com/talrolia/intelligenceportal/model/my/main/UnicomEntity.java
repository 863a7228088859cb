package com.talrolia.intelligenceportal.model.my.main;

import java.io.Serializable;

/**
 * The UnicomEntity data of a server reply, as Gson fills it.
 */
public class UnicomEntity implements Serializable {

	private String unicom;

	public String getUnicom() {
		return unicom;
	}

	public void setUnicom(String unicom) {
		this.unicom = unicom;
	}
}
