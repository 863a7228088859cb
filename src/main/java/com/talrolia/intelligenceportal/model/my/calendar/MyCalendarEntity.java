package com.talrolia.intelligenceportal.model.my.calendar;

import java.io.Serializable;
import java.util.Date;

/**
 * The MyCalendarEntity data of a server reply, as Gson fills it.
 */
public class MyCalendarEntity implements Serializable {

	private String taskName;
	private Date startTime;
	private Date endTime;
	private String address;
	private String taskContent;
	private String telphone;
	private String createTime;
	private String remindTime;
	private String taskId;
	private String remindFlag;
	private String havMyTask;
	private String havComTask;

	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTaskContent() {
		return taskContent;
	}

	public void setTaskContent(String taskContent) {
		this.taskContent = taskContent;
	}

	public String getTelphone() {
		return telphone;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getRemindTime() {
		return remindTime;
	}

	public void setRemindTime(String remindTime) {
		this.remindTime = remindTime;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getRemindFlag() {
		return remindFlag;
	}

	public void setRemindFlag(String remindFlag) {
		this.remindFlag = remindFlag;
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
}
