/*
 * One news entry of a server reply as Gson fills it: key, title, link and two picture fields.
 */
package com.talrolia.intelligenceportal_demo.entity;

import java.io.Serializable;

/**
 * The NewsEntity data of a server reply, as Gson fills it.
 */
public class NewsEntity implements Serializable {

	/**
	 * With Gson's default naming, imgURL and imageUrl match two different keys, so either one can
	 * be null while the other is set.
	 */
	private String imgURL;
	private String key;
	private String title;
	private String url;
	private String imageUrl;

	public String getImgURL() {
		return imgURL;
	}

	public void setImgURL(String imgURL) {
		this.imgURL = imgURL;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
