/*
 * Models one group as a classify string, a list of banners of the demo package's AllBannerInfo
 * type, and a list of nested module entries. All three are plain properties with no defaults or
 * checks.
 */
package com.talrolia.intelligenceportal.model.city;

import com.talrolia.intelligenceportal_demo.entity.AllBannerInfo;

import java.io.Serializable;
import java.util.List;

/**
 * One group of the "all services" template: its title (classify), its banners and its modules.
 */
public class AllBean implements Serializable {

	private String classify;
	/**
	 * Neither list has an initializer, so banner and moduleList are null rather than empty until
	 * set, and callers must check before iterating.
	 */
	private List<AllBannerInfo> banner;
	private List<ModuleListBean> moduleList;

	public String getClassify() {
		return classify;
	}

	public void setClassify(String classify) {
		this.classify = classify;
	}

	public List<AllBannerInfo> getBanner() {
		return banner;
	}

	public void setBanner(List<AllBannerInfo> banner) {
		this.banner = banner;
	}

	public List<ModuleListBean> getModuleList() {
		return moduleList;
	}

	public void setModuleList(List<ModuleListBean> moduleList) {
		this.moduleList = moduleList;
	}

	/** A module of the group: its key, name, picture and subtitle. */
	public static class ModuleListBean implements Serializable {
		/**
		 * Being a static nested class, it needs no enclosing AllBean instance to be created or
		 * deserialized. Its four fields match those of TemplateInfo: key, name, pic and subTitle.
		 */
		private String key;
		private String name;
		private String pic;
		private String subTitle;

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

		public String getPic() {
			return pic;
		}

		public void setPic(String pic) {
			this.pic = pic;
		}

		public String getSubTitle() {
			return subTitle;
		}

		public void setSubTitle(String subTitle) {
			this.subTitle = subTitle;
		}
	}
}
