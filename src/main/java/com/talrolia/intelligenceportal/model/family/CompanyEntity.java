/*
 * Pairs a code with a name. The only constructor takes both, so no instance exists without them,
 * though either can be replaced later through its setter.
 */
package com.talrolia.intelligenceportal.model.family;

/**
 * A utility company: its code and name.
 */
public class CompanyEntity {

	private String code;
	private String name;

	public CompanyEntity(String code, String name) {
		this.code = code;
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
