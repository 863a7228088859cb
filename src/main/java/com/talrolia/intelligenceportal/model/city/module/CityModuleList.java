/*
 * Bundles a module list with two text values, menuVersion and assortment, as one object. The
 * setters store the given references directly and the getters return them unchanged, so a null or
 * empty list passes through as is.
 */
package com.talrolia.intelligenceportal.model.city.module;

import java.util.List;

public class CityModuleList {
	
	private List<CityModuleEntity> moduleList;
	private String menuVersion;
	private String assortment;
	

	public List<CityModuleEntity> getModuleList() {
		return moduleList;
	}

	public void setModuleList(List<CityModuleEntity> moduleList) {
		this.moduleList = moduleList;
	}

	public String getMenuVersion() {
		return menuVersion;
	}

	public void setMenuVersion(String menuVersion) {
		this.menuVersion = menuVersion;
	}

	public String getAssortment() {
		return assortment;
	}

	public void setAssortment(String assortment) {
		this.assortment = assortment;
	}
	
	
}
