package com.talrolia.intelligenceportal.model;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * The VoiceTrafficeImage data of a server reply, as Gson fills it.
 */
public class VoiceTrafficeImage implements Serializable {

	private Bitmap b;
	private String url;

	public Bitmap getB() {
		return b;
	}

	public void setB(Bitmap b) {
		this.b = b;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
