/*
 * One picked item: toItem sets its uri string, MIME type and the path of the local file, and
 * isVideo classifies it.
 */
package com.talrolia.intelligenceportal.view.ypx.imagepicker.bean;

import java.io.Serializable;

/**
 * One picked picture or video: its file path, content uri and MIME type.
 */
public class ImageItem implements Serializable {

	private static final long serialVersionUID = 1L;

	public String path;
	public String uriPath;
	public String mimeType;
	public long duration;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getUriPath() {
		return uriPath;
	}

	public void setUriPath(String uriPath) {
		this.uriPath = uriPath;
	}

	public String getMimeType() {
		return mimeType;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	/**
	 * Only a MIME type starting with video/ counts, so a null type gives false.
	 */
	public boolean isVideo() {
		return mimeType != null && mimeType.startsWith("video/");
	}
}
