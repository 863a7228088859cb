package com.talrolia.intelligenceportal.model.setting;

import java.io.Serializable;

/**
 * The RoleList data of a server reply, as Gson fills it.
 */
public class RoleList implements Serializable {

	private String roleList;

	public String getRoleList() {
		return roleList;
	}

	public void setRoleList(String roleList) {
		this.roleList = roleList;
	}
}
