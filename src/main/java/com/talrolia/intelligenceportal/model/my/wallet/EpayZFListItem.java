/*
 * Holds one configuration entry as five strings: a key, a name, two keyword values and a state,
 * none of them parsed.
 */
package com.talrolia.intelligenceportal.model.my.wallet;

/**
 * 一种支付方式：配置键、名称、两个关键字与状态
 */
public class EpayZFListItem {
	private String confKey;
	private String confName;
	/**
	 * The two keyword slots are set independently, so either may be null while the other holds a
	 * value.
	 */
	private String keywork1;
	private String keywork2;
	/**
	 * State is kept as raw text; its allowed values are not checked here.
	 */
	private String state;

	public String getConfKey() {
		return confKey;
	}

	public void setConfKey(String confKey) {
		this.confKey = confKey;
	}

	public String getConfName() {
		return confName;
	}

	public void setConfName(String confName) {
		this.confName = confName;
	}

	public String getKeywork1() {
		return keywork1;
	}

	public void setKeywork1(String keywork1) {
		this.keywork1 = keywork1;
	}

	public String getKeywork2() {
		return keywork2;
	}

	public void setKeywork2(String keywork2) {
		this.keywork2 = keywork2;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
}
