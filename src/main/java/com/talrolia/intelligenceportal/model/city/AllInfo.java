package com.talrolia.intelligenceportal.model.city;

import java.io.Serializable;
import com.talrolia.intelligenceportal_demo.entity.AllBannerInfo;
import java.util.List;

/**
 * The AllInfo data of a server reply, as Gson fills it.
 */
public class AllInfo implements Serializable {

	private List<CityMainName> gridModuleList;
	private String tag;
	private String classify;
	private String banner;
	private String moduleList;
	private String title;
	private List<AllBannerInfo> allBannerInfoList;
	private String name;
	private String key;
	private String moudleUrl;
	private String moudlePicUrl;
	private String moudleType;

	public List<CityMainName> getGridModuleList() {
		return gridModuleList;
	}

	public void setGridModuleList(List<CityMainName> gridModuleList) {
		this.gridModuleList = gridModuleList;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<AllBannerInfo> getAllBannerInfoList() {
		return allBannerInfoList;
	}

	public void setAllBannerInfoList(List<AllBannerInfo> allBannerInfoList) {
		this.allBannerInfoList = allBannerInfoList;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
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
}
