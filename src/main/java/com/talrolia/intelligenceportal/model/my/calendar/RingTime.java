package com.talrolia.intelligenceportal.model.my.calendar;

import java.io.Serializable;

/**
 * The RingTime data of a server reply, as Gson fills it.
 */
public class RingTime implements Serializable {

	private String remindFlagNew;
	private String remindTime;
	private String taskContent;
	private String taskId;
	private String createTime;
	private String isDelete;

	public String getRemindFlagNew() {
		return remindFlagNew;
	}

	public void setRemindFlagNew(String remindFlagNew) {
		this.remindFlagNew = remindFlagNew;
	}

	public String getRemindTime() {
		return remindTime;
	}

	public void setRemindTime(String remindTime) {
		this.remindTime = remindTime;
	}

	public String getTaskContent() {
		return taskContent;
	}

	public void setTaskContent(String taskContent) {
		this.taskContent = taskContent;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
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
