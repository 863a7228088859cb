/*
 * Holds five string fields of one HomePopuInfo item, each behind a plain getter and setter with no
 * checks, so every field stays null until it is set.
 */
package com.talrolia.intelligenceportal.model;

import java.io.Serializable;

/**
 * The HomePopuInfo data of a server reply, as Gson fills it.
 */
public class HomePopuInfo implements Serializable {

	/**
	 * No serialVersionUID is declared, so Java derives one from the class's shape. Adding or
	 * removing a field then makes older serialized copies unreadable.
	 */
	private String imgPendants;
	private String id;
	private String imgPop;
	private String moduleKey;
	private String url;

	public String getImgPendants() {
		return imgPendants;
	}

	public void setImgPendants(String imgPendants) {
		this.imgPendants = imgPendants;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImgPop() {
		return imgPop;
	}

	public void setImgPop(String imgPop) {
		this.imgPop = imgPop;
	}

	public String getModuleKey() {
		return moduleKey;
	}

	public void setModuleKey(String moduleKey) {
		this.moduleKey = moduleKey;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
