/*
 * Carries one message's id, title, body, send time and type label, all as strings. It is
 * Serializable so the message can be passed as a single value.
 */
package com.talrolia.intelligenceportal.model.family.fee.electric;

import java.io.Serializable;

/**
 * A message from the power company; passed to ElecMessageDetailActivity as the extra msg.
 */
public class PowerMessage implements Serializable {

	/**
	 * Kept at 1 so serialized messages still match this class after compatible edits.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String body;
	private String sendTime;
	/**
	 * The type is stored as display text, not a code, so nothing here maps it to a fixed set of
	 * values.
	 */
	private String typeString;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public String getTypeString() {
		return typeString;
	}

	public void setTypeString(String typeString) {
		this.typeString = typeString;
	}
}
