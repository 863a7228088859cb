/*
 * Holds one drug name in the upper-case field MEDI_NAME, whose getter and setter keep that exact
 * spelling.
 */
package com.talrolia.intelligenceportal.model.city.citymedic;

import java.io.Serializable;

/**
 * 热门药品
 */
public class MediEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String MEDI_NAME; // 药品名称

	public String getMEDI_NAME() {
		return MEDI_NAME;
	}

	public void setMEDI_NAME(String MEDI_NAME) {
		this.MEDI_NAME = MEDI_NAME;
	}
}
