/*
 * One hot item of a server reply as Gson fills it: key, name, subtitle and background picture.
 */
package com.talrolia.intelligenceportal_demo.entity;

import java.io.Serializable;

/**
 * The HotInfo data of a server reply, as Gson fills it.
 */
public class HotInfo implements Serializable {

	/**
	 * A key that the reply leaves out leaves its field null.
	 */
	private String key;
	private String name;
	private String subTitle;
	private String bgPic;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public String getBgPic() {
		return bgPic;
	}

	public void setBgPic(String bgPic) {
		this.bgPic = bgPic;
	}
}
