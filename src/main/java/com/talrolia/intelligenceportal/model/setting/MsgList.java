/*
 * Cache-capable holder for a list of message entities; the list passed to the setter is the one
 * the getter returns, null until set.
 */
package com.talrolia.intelligenceportal.model.setting;

import com.talrolia.intelligenceportal.model.CacheableEntity;

import java.util.List;

/**
 * 用户消息的列表接口数据对象
 *
 */
public class MsgList extends CacheableEntity {
	private List<MsgEntity> userMessageList;

	public List<MsgEntity> getUserMessageList() {
		return userMessageList;
	}

	public void setUserMessageList(List<MsgEntity> userMessageList) {
		this.userMessageList = userMessageList;
	}
	
}
