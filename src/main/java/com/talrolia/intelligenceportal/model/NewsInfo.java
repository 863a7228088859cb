/*
 * Holds four strings of one news item. With Gson, reply keys are matched to these exact field
 * names, so renaming a field such as published_format leaves it null without any error.
 */
package com.talrolia.intelligenceportal.model;

import java.io.Serializable;

/**
 * The NewsInfo data of a server reply, as Gson fills it.
 */
public class NewsInfo implements Serializable {

	private String published_format;
	private String title;
	private String thumb;
	/**
	 * stick is kept as text; this class neither parses it nor checks its value.
	 */
	private String stick;

	public String getPublished_format() {
		return published_format;
	}

	public void setPublished_format(String published_format) {
		this.published_format = published_format;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getStick() {
		return stick;
	}

	public void setStick(String stick) {
		this.stick = stick;
	}
}
