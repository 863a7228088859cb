package com.talrolia.intelligenceportal.model.city.plug;

import java.io.Serializable;

/**
 * The PlugVersion data of a server reply, as Gson fills it.
 */
public class PlugVersion implements Serializable {

	private String versionPlug;
	private int curVersion;
	private String downloadpath;
	private String versionName;

	public String getVersionPlug() {
		return versionPlug;
	}

	public void setVersionPlug(String versionPlug) {
		this.versionPlug = versionPlug;
	}

	public int getCurVersion() {
		return curVersion;
	}

	public void setCurVersion(int curVersion) {
		this.curVersion = curVersion;
	}

	public String getDownloadpath() {
		return downloadpath;
	}

	public void setDownloadpath(String downloadpath) {
		this.downloadpath = downloadpath;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
}
