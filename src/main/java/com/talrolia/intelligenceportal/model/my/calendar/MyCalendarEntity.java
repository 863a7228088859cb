/*
 * Holds one schedule item, a personal task or a public activity, as strings: id, name, content,
 * creation, start and end time, reminder flag and time, per-day task markers, address and phone.
 * Implementing Serializable lets a whole instance be written and read with Java serialization.
 */
package com.talrolia.intelligenceportal.model.my.calendar;

import java.io.Serializable;

/**
 * 日程(我的日历或公众活动)：任务id、名称、内容、时间、提醒设置及当天是否有任务的标记
 */
public class MyCalendarEntity implements Serializable {
	/**
	 * Fixed serialization version; changing it makes instances serialized before the change fail
	 * to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private String taskId;
	private String taskName;
	private String taskContent;
	private String createTime;
	private String startTime;
	private String endTime;
	/**
	 * remindFlag and remindTime are independent strings; nothing here checks that a time is
	 * present when the flag is set.
	 */
	private String remindFlag;
	private String remindTime;
	/**
	 * havMyTask and havComTask mark whether a day has own or public tasks; they are kept as
	 * strings and not interpreted here.
	 */
	private String havMyTask;
	private String havComTask;
	private String address;
	private String telphone;

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public String getTaskContent() {
		return taskContent;
	}

	public void setTaskContent(String taskContent) {
		this.taskContent = taskContent;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getRemindFlag() {
		return remindFlag;
	}

	public void setRemindFlag(String remindFlag) {
		this.remindFlag = remindFlag;
	}

	public String getRemindTime() {
		return remindTime;
	}

	public void setRemindTime(String remindTime) {
		this.remindTime = remindTime;
	}

	public String getHavMyTask() {
		return havMyTask;
	}

	public void setHavMyTask(String havMyTask) {
		this.havMyTask = havMyTask;
	}

	public String getHavComTask() {
		return havComTask;
	}

	public void setHavComTask(String havComTask) {
		this.havComTask = havComTask;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTelphone() {
		return telphone;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}
}
