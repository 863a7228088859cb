/*
 * Describes one module with a key, an int picture id, a display name and further string fields for
 * web modules. The no-argument constructor suits deserialization, while the three-argument one
 * builds an entry directly in code.
 */
package com.talrolia.intelligenceportal.model.city;

import java.io.Serializable;

/**
 * A module (service) of the city page: its key, icon, name and, for web modules, its page
 * address, picture address and the flags of its sign-in and encryption.
 */
public class CityMainName implements Serializable {

	private String key;
	/**
	 * picId is the only int field and stays 0 unless it is set by the three-argument constructor
	 * or by setPicId.
	 */
	private int picId;
	private String name;
	private String moudleUrl;
	private String moudlePicUrl;
	private String moudleType;
	private String cityClassid;
	/**
	 * publicKey is stored as plain text; this class does nothing with it beyond holding it.
	 */
	private String publicKey;
	/**
	 * znmhFlag and needAuth are strings, not booleans, and this class neither parses nor checks
	 * them.
	 */
	private String znmhFlag;
	private String needAuth;
	private String pinyin;

	/**
	 * Leaves every field at its default: null strings and a picId of 0.
	 */
	public CityMainName() {
	}

	/**
	 * Sets only key, picId and name. Every web-module field stays null, so an entry built this way
	 * has no moudleUrl, moudleType or flags.
	 */
	public CityMainName(String key, int picId, String name) {
		this.key = key;
		this.picId = picId;
		this.name = name;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public int getPicId() {
		return picId;
	}

	public void setPicId(int picId) {
		this.picId = picId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMoudleUrl() {
		return moudleUrl;
	}

	public void setMoudleUrl(String moudleUrl) {
		this.moudleUrl = moudleUrl;
	}

	public String getMoudlePicUrl() {
		return moudlePicUrl;
	}

	public void setMoudlePicUrl(String moudlePicUrl) {
		this.moudlePicUrl = moudlePicUrl;
	}

	public String getMoudleType() {
		return moudleType;
	}

	public void setMoudleType(String moudleType) {
		this.moudleType = moudleType;
	}

	public String getCityClassid() {
		return cityClassid;
	}

	public void setCityClassid(String cityClassid) {
		this.cityClassid = cityClassid;
	}

	public String getPublicKey() {
		return publicKey;
	}

	public void setPublicKey(String publicKey) {
		this.publicKey = publicKey;
	}

	public String getZnmhFlag() {
		return znmhFlag;
	}

	public void setZnmhFlag(String znmhFlag) {
		this.znmhFlag = znmhFlag;
	}

	public String getNeedAuth() {
		return needAuth;
	}

	public void setNeedAuth(String needAuth) {
		this.needAuth = needAuth;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}
}
