/*
 * Holds one local reminder as strings: task id, its content, the reminder time, a reminder-mode
 * flag, a creation time and a delete marker, all stored and returned unchanged.
 */
package com.talrolia.intelligenceportal.model.my.calendar;

/**
 * 一条本地提醒：所属日程、内容、提醒时间(remindTime)与提醒方式标记
 */
public class RingTime {
	private String taskId;
	private String taskContent;
	/**
	 * remindTime is kept as text; any parsing into a time is left to the caller.
	 */
	private String remindTime;
	private String remindFlagNew;
	private String createTime;
	/**
	 * isDelete is only a stored string; this class removes nothing itself.
	 */
	private String isDelete;

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getTaskContent() {
		return taskContent;
	}

	public void setTaskContent(String taskContent) {
		this.taskContent = taskContent;
	}

	public String getRemindTime() {
		return remindTime;
	}

	public void setRemindTime(String remindTime) {
		this.remindTime = remindTime;
	}

	public String getRemindFlagNew() {
		return remindFlagNew;
	}

	public void setRemindFlagNew(String remindFlagNew) {
		this.remindFlagNew = remindFlagNew;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getIsDelete() {
		return isDelete;
	}

	public void setIsDelete(String isDelete) {
		this.isDelete = isDelete;
	}
}
