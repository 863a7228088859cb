/*
 * Carries one letter's type, title, content and send date, together with the reply text, all as
 * strings. The reply sits in the same object as the letter, so a letter with no reply leaves that
 * field null until it is set.
 */
package com.talrolia.intelligenceportal.model.education;

import java.io.Serializable;

/**
 * A letter sent to the service inbox and its reply; passed whole to SearchMessageActivity as the
 * extra suggestInfo.
 */
public class SuggestInfo implements Serializable {

	/**
	 * Fixed at 1 so serialized letters keep matching this class.
	 */
	private static final long serialVersionUID = 1L;

	private String type;
	private String title;
	private String content;
	/**
	 * The date is kept as unparsed text.
	 */
	private String complaintDate;
	private String responseContent;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getComplaintDate() {
		return complaintDate;
	}

	public void setComplaintDate(String complaintDate) {
		this.complaintDate = complaintDate;
	}

	public String getResponseContent() {
		return responseContent;
	}

	public void setResponseContent(String responseContent) {
		this.responseContent = responseContent;
	}
}
