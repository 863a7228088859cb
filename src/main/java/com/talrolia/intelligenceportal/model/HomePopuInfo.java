package com.talrolia.intelligenceportal.model;

import java.io.Serializable;

/**
 * The HomePopuInfo data of a server reply, as Gson fills it.
 */
public class HomePopuInfo implements Serializable {

	private boolean needGuard;
	private boolean needEdu;
	private String name;
	private String subTitle;
	private String bgPic;
	private String ANDROID_IMG;
	private String moduleKey;
	private String url;
	private String imgPendants;
	private String id;
	private String imgPop;

	public boolean isNeedGuard() {
		return needGuard;
	}

	public void setNeedGuard(boolean needGuard) {
		this.needGuard = needGuard;
	}

	public boolean isNeedEdu() {
		return needEdu;
	}

	public void setNeedEdu(boolean needEdu) {
		this.needEdu = needEdu;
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

	public String getANDROID_IMG() {
		return ANDROID_IMG;
	}

	public void setANDROID_IMG(String ANDROID_IMG) {
		this.ANDROID_IMG = ANDROID_IMG;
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
}
