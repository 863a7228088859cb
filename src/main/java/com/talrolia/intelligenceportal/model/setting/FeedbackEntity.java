/*
 * Holds one user suggestion with its creation time, plus a reply flag, reply text and reply time,
 * all kept as strings.
 */
package com.talrolia.intelligenceportal.model.setting;

/**
 * 一条意见反馈及回复
 */
public class FeedbackEntity {
	private String userSuggest;
	private String createTime;
	/**
	 * A string flag set independently of the reply fields, so those may still be null whatever
	 * this flag says.
	 */
	private String isReply;
	private String replyContent;
	private String replyTime;

	public String getUserSuggest() {
		return userSuggest;
	}

	public void setUserSuggest(String userSuggest) {
		this.userSuggest = userSuggest;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getIsReply() {
		return isReply;
	}

	public void setIsReply(String isReply) {
		this.isReply = isReply;
	}

	public String getReplyContent() {
		return replyContent;
	}

	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}

	public String getReplyTime() {
		return replyTime;
	}

	public void setReplyTime(String replyTime) {
		this.replyTime = replyTime;
	}
}
