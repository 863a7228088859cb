/*
 * Wraps the medis list of MediEntity items; the list stays null until set.
 */
package com.talrolia.intelligenceportal.model.city.citymedic;

import java.util.List;

/**
 * 热门药品列表
 */
public class MediList {

	private List<MediEntity> medis;

	public List<MediEntity> getMedis() {
		return medis;
	}

	public void setMedis(List<MediEntity> medis) {
		this.medis = medis;
	}
}
