/*
 * Pairs an activity mark with its URL as two plain strings; neither is checked, so either may be
 * null or empty when read.
 */
package com.talrolia.intelligenceportal.model.my.wallet;

/**
 * 钱包活动：标记与链接
 */
public class ActivityOneItem {
	private String activityMark;
	private String activityURL;

	public String getActivityMark() {
		return activityMark;
	}

	public void setActivityMark(String activityMark) {
		this.activityMark = activityMark;
	}

	public String getActivityURL() {
		return activityURL;
	}

	public void setActivityURL(String activityURL) {
		this.activityURL = activityURL;
	}
}
