/*
 * Wraps a list of SocialDetailEntity entries and inherits from CacheableEntity. The getter returns
 * the same list reference the setter received, or null before any set.
 */
package com.talrolia.intelligenceportal.model.my.newsocial;

import com.talrolia.intelligenceportal.model.CacheableEntity;
import java.util.List;

/**
 * 社保缴费明细列表
 */
public class SocialDetailList extends CacheableEntity {
	private List<SocialDetailEntity> socialDetailList;

	public List<SocialDetailEntity> getSocialDetailList() {
		return socialDetailList;
	}

	public void setSocialDetailList(List<SocialDetailEntity> socialDetailList) {
		this.socialDetailList = socialDetailList;
	}
}
