package com.talrolia.intelligenceportal.model.city;

import java.io.Serializable;

/**
 * The AllBean data of a server reply, as Gson fills it.
 */
public class AllBean implements Serializable {

	private String classify;
	private String banner;
	private String moduleList;

	public String getClassify() {
		return classify;
	}

	public void setClassify(String classify) {
		this.classify = classify;
	}

	public String getBanner() {
		return banner;
	}

	public void setBanner(String banner) {
		this.banner = banner;
	}

	public String getModuleList() {
		return moduleList;
	}

	public void setModuleList(String moduleList) {
		this.moduleList = moduleList;
	}
}
