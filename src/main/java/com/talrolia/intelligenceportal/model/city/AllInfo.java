/*
 * Bundles a grid of CityMainName modules with a title, a classify string and a banner list. It
 * shares classify and the AllBannerInfo banners with AllBean, but holds its modules as
 * CityMainName rather than AllBean.ModuleListBean.
 */
package com.talrolia.intelligenceportal.model.city;

import java.io.Serializable;
import com.talrolia.intelligenceportal_demo.entity.AllBannerInfo;
import java.util.List;

/**
 * The AllInfo data of a server reply, as Gson fills it.
 */
public class AllInfo implements Serializable {

	/**
	 * Each grid item carries the full CityMainName fields, including the web-module address, type
	 * and flags; it is null until set.
	 */
	private List<CityMainName> gridModuleList;
	private String title;
	private String classify;
	private List<AllBannerInfo> allBannerInfoList;

	public List<CityMainName> getGridModuleList() {
		return gridModuleList;
	}

	public void setGridModuleList(List<CityMainName> gridModuleList) {
		this.gridModuleList = gridModuleList;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getClassify() {
		return classify;
	}

	public void setClassify(String classify) {
		this.classify = classify;
	}

	public List<AllBannerInfo> getAllBannerInfoList() {
		return allBannerInfoList;
	}

	public void setAllBannerInfoList(List<AllBannerInfo> allBannerInfoList) {
		this.allBannerInfoList = allBannerInfoList;
	}
}
