/*
 * Holds the list of PlugVersion items under plugList. The setter keeps the given list reference
 * without copying it.
 */
package com.talrolia.intelligenceportal.model.city.plug;

import java.util.List;

public class PlugVersionList {
	
	private List<PlugVersion> plugList;

	public List<PlugVersion> getPlugList() {
		return plugList;
	}

	public void setPlugList(List<PlugVersion> plugList) {
		this.plugList = plugList;
	}
}
