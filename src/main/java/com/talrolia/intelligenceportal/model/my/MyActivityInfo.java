/*
 * Holds one row of a calendar list as strings: task id, a single time or a start and end time, the
 * content and a reminder value, all stored and returned unchanged.
 */
package com.talrolia.intelligenceportal.model.my;

/**
 * 日历页列表中的一行：任务id、时间(或起止时间)、内容、是否提醒
 */
public class MyActivityInfo {
	private String taskId;
	/**
	 * time and the startTime/endTime pair are separate fields; nothing here keeps them consistent.
	 */
	private String time;
	private String startTime;
	private String endTime;
	private String content;
	private String ring;

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getRing() {
		return ring;
	}

	public void setRing(String ring) {
		this.ring = ring;
	}
}
