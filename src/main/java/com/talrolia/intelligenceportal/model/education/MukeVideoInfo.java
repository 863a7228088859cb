/*
 * Holds the title, address, author and unit of one video as four independent strings, with no
 * check that the address is well formed.
 */
package com.talrolia.intelligenceportal.model.education;

/**
 * One video of a course chapter (request 2321).
 */
public class MukeVideoInfo {

	private String videoTitle;
	/**
	 * Kept as text; nothing here parses it or confirms it points to a playable video.
	 */
	private String videoURL;
	private String videoAuthor;
	private String videoUnit;

	public String getVideoTitle() {
		return videoTitle;
	}

	public void setVideoTitle(String videoTitle) {
		this.videoTitle = videoTitle;
	}

	public String getVideoURL() {
		return videoURL;
	}

	public void setVideoURL(String videoURL) {
		this.videoURL = videoURL;
	}

	public String getVideoAuthor() {
		return videoAuthor;
	}

	public void setVideoAuthor(String videoAuthor) {
		this.videoAuthor = videoAuthor;
	}

	public String getVideoUnit() {
		return videoUnit;
	}

	public void setVideoUnit(String videoUnit) {
		this.videoUnit = videoUnit;
	}
}
