/*
 * Holds a plugin's label, pakageName and versionName as text, plus an int version that can be
 * compared numerically with PlugVersion.curVersion.
 */
package com.talrolia.intelligenceportal.model.city.plug;

import java.io.Serializable;

/**
 * The PluginBean data of a server reply, as Gson fills it.
 */
public class PluginBean implements Serializable {

	private String versionName;
	private String label;
	private String pakageName;
	/**
	 * An int, so it stays 0 when never set rather than null.
	 */
	private int version;

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getPakageName() {
		return pakageName;
	}

	public void setPakageName(String pakageName) {
		this.pakageName = pakageName;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}
}
