package com.talrolia.intelligenceportal_demo.entity;

import java.io.Serializable;

/**
 * The HotInfo data of a server reply, as Gson fills it.
 */
public class HotInfo implements Serializable {

	private String key;
	private String name;
	private String IMG_KEY;
	private String TITLE;
	private String URL;
	private boolean needGuard;
	private boolean needEdu;
	private String subTitle;
	private String bgPic;
	private String ANDROID_IMG;
	private String moduleKey;
	private String url;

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

	public String getIMG_KEY() {
		return IMG_KEY;
	}

	public void setIMG_KEY(String IMG_KEY) {
		this.IMG_KEY = IMG_KEY;
	}

	public String getTITLE() {
		return TITLE;
	}

	public void setTITLE(String TITLE) {
		this.TITLE = TITLE;
	}

	public String getURL() {
		return URL;
	}

	public void setURL(String URL) {
		this.URL = URL;
	}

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
}
