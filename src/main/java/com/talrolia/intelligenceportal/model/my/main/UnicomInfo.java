/*
 * Holds balance, msg and status as Strings exactly as set. balance is not numeric here and status
 * is not interpreted, so callers decide what their values mean.
 */
package com.talrolia.intelligenceportal.model.my.main;

/**
 * 联通话费信息
 */
public class UnicomInfo {
	private String balance;
	private String msg;
	private String status;

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
