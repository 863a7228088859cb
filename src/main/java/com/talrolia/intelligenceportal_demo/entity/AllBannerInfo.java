package com.talrolia.intelligenceportal_demo.entity;

import java.io.Serializable;

/**
 * The AllBannerInfo data of a server reply, as Gson fills it.
 */
public class AllBannerInfo implements Serializable {

	private String VALUE;
	private String MOUDLEPIC;
	private String KEY;
	private String MOUDLEURL;
	private String MOUDLETYPE;
	private String key;
	private String url;
	private String pic;

	public String getVALUE() {
		return VALUE;
	}

	public void setVALUE(String VALUE) {
		this.VALUE = VALUE;
	}

	public String getMOUDLEPIC() {
		return MOUDLEPIC;
	}

	public void setMOUDLEPIC(String MOUDLEPIC) {
		this.MOUDLEPIC = MOUDLEPIC;
	}

	public String getKEY() {
		return KEY;
	}

	public void setKEY(String KEY) {
		this.KEY = KEY;
	}

	public String getMOUDLEURL() {
		return MOUDLEURL;
	}

	public void setMOUDLEURL(String MOUDLEURL) {
		this.MOUDLEURL = MOUDLEURL;
	}

	public String getMOUDLETYPE() {
		return MOUDLETYPE;
	}

	public void setMOUDLETYPE(String MOUDLETYPE) {
		this.MOUDLETYPE = MOUDLETYPE;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}
}
