/*
 * Wraps a list of role entries; the list is null, not empty, until the setter runs.
 */
package com.talrolia.intelligenceportal.model.setting;

import java.util.List;

/**
 * 用户角色列表
 */
public class RoleList {
	private List<RoleEntity> roleList;

	public List<RoleEntity> getRoleList() {
		return roleList;
	}

	public void setRoleList(List<RoleEntity> roleList) {
		this.roleList = roleList;
	}
}
