/*
 * Serializable record of one user message. All seven fields are Strings with plain accessors, so
 * state flags, ids and times arrive unparsed and any conversion falls to the caller.
 */
package com.talrolia.intelligenceportal.model.setting;

import java.io.Serializable;

public class MsgEntity  implements Serializable{

	/**
	 * Keep this fixed: serialized instances carry it, and a different value makes reading older
	 * serialized data fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String msgState;
	private String readflag;
	private String id;
	private String userId;
	private String msgCon;
	private String insertTime;
	private String currRecNum;
	
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getMsgCon() {
		return msgCon;
	}
	public void setMsgCon(String msgCon) {
		this.msgCon = msgCon;
	}
	public String getMsgState() {
		return msgState;
	}
	public void setMsgState(String msgState) {
		this.msgState = msgState;
	}
	public String getInsertTime() {
		return insertTime;
	}
	public void setInsertTime(String insertTime) {
		this.insertTime = insertTime;
	}
	public String getCurrRecNum() {
		return currRecNum;
	}
	public void setCurrRecNum(String currRecNum) {
		this.currRecNum = currRecNum;
	}
	public String getReadflag() {
		return readflag;
	}
	public void setReadflag(String readflag) {
		this.readflag = readflag;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}

	
	
}
