/*
 * Cache-capable holder for a list of feedback entries; the getter returns the very list passed to
 * the setter, or null before any set.
 */
package com.talrolia.intelligenceportal.model.setting;

import com.talrolia.intelligenceportal.model.CacheableEntity;

import java.util.List;

/**
 * 用户意见反馈的列表接口数据对象
 *
 */
public class FeedbackList extends CacheableEntity {
	private List<FeedbackEntity> userSuggestList;

	public List<FeedbackEntity> getUserSuggestList() {
		return userSuggestList;
	}

	public void setUserSuggestList(List<FeedbackEntity> userSuggestList) {
		this.userSuggestList = userSuggestList;
	}
	
}
