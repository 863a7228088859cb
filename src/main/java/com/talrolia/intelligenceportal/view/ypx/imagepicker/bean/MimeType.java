/*
 * Lists the picture and video types a pick can ask for, each with its MIME name.
 */
package com.talrolia.intelligenceportal.view.ypx.imagepicker.bean;

/**
 * Media types the picker can offer, with their MIME names.
 */
public enum MimeType {
	JPEG("image/jpeg"),
	PNG("image/png"),
	GIF("image/gif"),
	WEBP("image/webp"),
	MP4("video/mp4"),
	AVI("video/avi"),
	MKV("video/x-matroska"),
	WEBM("video/webm"),
	TS("video/mp2ts"),
	QUICKTIME("video/quicktime"),
	THREEGPP("video/3gpp");

	private final String mimeTypeName;

	MimeType(String mimeTypeName) {
		this.mimeTypeName = mimeTypeName;
	}

	public String getMimeTypeName() {
		return mimeTypeName;
	}

	/**
	 * pick opens the camera only when every chosen type passes this check.
	 */
	public boolean isVideo() {
		return mimeTypeName.startsWith("video/");
	}
}
