package com.talrolia.intelligenceportal.model.my.newsocial;

import java.io.Serializable;
import java.util.List;

/**
 * The SocialDetailList data of a server reply, as Gson fills it.
 */
public class SocialDetailList implements Serializable {

	private List<SocialDetailEntity> socialDetailList;
	private int cacheDataType;

	public List<SocialDetailEntity> getSocialDetailList() {
		return socialDetailList;
	}

	public void setSocialDetailList(List<SocialDetailEntity> socialDetailList) {
		this.socialDetailList = socialDetailList;
	}

	public int getCacheDataType() {
		return cacheDataType;
	}

	public void setCacheDataType(int cacheDataType) {
		this.cacheDataType = cacheDataType;
	}
}
