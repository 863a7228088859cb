package com.talrolia.intelligenceportal.model;

import java.io.Serializable;

/**
 * The VoiceTrafficeImage data of a server reply, as Gson fills it.
 */
public class VoiceTrafficeImage implements Serializable {

	private String b;
	private String url;

	public String getB() {
		return b;
	}

	public void setB(String b) {
		this.b = b;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
