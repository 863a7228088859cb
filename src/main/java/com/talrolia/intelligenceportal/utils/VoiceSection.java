/*
 * Holds one spoken section: its text, the uuid of the text it came from, and, once downloaded, the
 * audio file path and a ready flag. The accessors are synchronized because the download task
 * writes these fields while the Handler and player callbacks read them.
 */
package com.talrolia.intelligenceportal.utils;

public class VoiceSection {
    private String uuid; //uuid
	private String filePath = null;//文件路径
	private String contentString = null;//文件中文字内容
	private boolean isDownLoad = false;//文件是否已下载
	
	public synchronized String getFilePath() {
		return filePath;
	}
	public synchronized void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	public synchronized String getContentString() {
		return contentString;
	}
	public synchronized void setContentString(String contentString) {
		this.contentString = contentString;
	}
	public synchronized boolean isDownLoad() {
		return isDownLoad;
	}
	public synchronized void setDownLoad(boolean isDownLoad) {
		this.isDownLoad = isDownLoad;
	}
	public synchronized String getUuid() {
		return uuid;
	}
	public synchronized void setUuid(String uuid) {
		this.uuid = uuid;
	}
	
}
