/*
 * Holds five strings of one news entry: CityInformation's item without pic and with channelId. It
 * shares its simple name with model.NewsInfo, so any file using both must qualify one by its
 * package.
 */
package com.talrolia.intelligenceportal.model.city;

import java.io.Serializable;

/**
 * The NewsInfo data of a server reply, as Gson fills it.
 */
public class NewsInfo implements Serializable {

	/**
	 * channelId has no counterpart in CityInformation.CityInfomationItem, so converting between
	 * the two loses it.
	 */
	private String channelId;
	private String title;
	private String publishTime;
	private String articleFrom;
	private String href;

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public String getArticleFrom() {
		return articleFrom;
	}

	public void setArticleFrom(String articleFrom) {
		this.articleFrom = articleFrom;
	}

	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
	}
}
