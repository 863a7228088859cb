package com.talrolia.intelligenceportal.model.city;

import java.io.Serializable;

/**
 * The TemplateInfo data of a server reply, as Gson fills it.
 */
public class TemplateInfo implements Serializable {

	private String pic;
	private String key;
	private String name;
	private String subTitle;

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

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
}
