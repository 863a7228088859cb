/*
 * Holds the four strings of one module template, the same fields as AllBean.ModuleListBean, with a
 * fixed serialVersionUID.
 */
package com.talrolia.intelligenceportal.model.city;

import java.io.Serializable;

/**
 * 城市服务模块模板
 */
public class TemplateInfo implements Serializable {

	/**
	 * Pinned at 1, so stored copies still deserialize as long as field changes stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String key; // 模块标识
	private String name; // 模块名称
	private String subTitle; // 副标题
	private String pic; // 图标路径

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

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}
}
