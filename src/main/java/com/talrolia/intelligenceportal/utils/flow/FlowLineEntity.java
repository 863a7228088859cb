package com.talrolia.intelligenceportal.utils.flow;

import java.io.Serializable;

/**
 * The FlowLineEntity data of a server reply, as Gson fills it.
 */
public class FlowLineEntity implements Serializable {

	private String message;
	private int index;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
}
