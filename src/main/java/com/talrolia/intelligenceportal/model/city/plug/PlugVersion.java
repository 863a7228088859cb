/*
 * Holds one plugin's version record. curVersion is an int here, so versions compare numerically:
 * 10 > 9 holds, whereas text order would put "10" first.
 */
package com.talrolia.intelligenceportal.model.city.plug;

import java.io.Serializable;

/**
 * 插件版本
 */
public class PlugVersion implements Serializable {

	private static final long serialVersionUID = 1L;

	private String versionPlug; // 插件标识
	/**
	 * Stays 0 until set, which compares lower than any positive version number.
	 */
	private int curVersion; // 当前版本号
	private String versionName; // 版本名称
	private String downloadpath; // 下载地址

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

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getDownloadpath() {
		return downloadpath;
	}

	public void setDownloadpath(String downloadpath) {
		this.downloadpath = downloadpath;
	}
}
