package com.talrolia.intelligenceportal.utils.flow;

import java.io.Serializable;

/**
 * A step bar: the number of columns, the current step (from 1) and the label of each step.
 */
public class FlowLineEntity implements Serializable {

	private int number;
	private int index;
	private String[] message;

	public FlowLineEntity(int number, int index, String[] message) {
		this.number = number;
		this.index = index;
		this.message = message;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String[] getMessage() {
		return message;
	}

	public void setMessage(String[] message) {
		this.message = message;
	}
}
