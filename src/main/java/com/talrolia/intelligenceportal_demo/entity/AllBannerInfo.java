package com.talrolia.intelligenceportal_demo.entity;

import java.io.Serializable;

/**
 * The AllBannerInfo data of a server reply, as Gson fills it.
 */
public class AllBannerInfo implements Serializable {

	private String key;
	private String url;
	private String pic;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}
}
