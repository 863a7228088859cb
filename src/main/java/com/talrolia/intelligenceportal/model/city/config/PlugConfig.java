/*
 * Holds five strings describing a plugin version. Unlike in PlugVersion, curVersion here is text,
 * so comparing versions needs parsing first: as text, "10" sorts before "9".
 */
package com.talrolia.intelligenceportal.model.city.config;

import java.io.Serializable;

/**
 * The PlugConfig data of a server reply, as Gson fills it.
 */
public class PlugConfig implements Serializable {

	private String curVersion;
	private String downloadpath;
	private String remark;
	private String versionName;
	/**
	 * Has the same name as PlugVersion.versionPlug, whose comment marks it as the plugin's
	 * identifier.
	 */
	private String versionPlug;

	public String getCurVersion() {
		return curVersion;
	}

	public void setCurVersion(String curVersion) {
		this.curVersion = curVersion;
	}

	public String getDownloadpath() {
		return downloadpath;
	}

	public void setDownloadpath(String downloadpath) {
		this.downloadpath = downloadpath;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getVersionPlug() {
		return versionPlug;
	}

	public void setVersionPlug(String versionPlug) {
		this.versionPlug = versionPlug;
	}
}
