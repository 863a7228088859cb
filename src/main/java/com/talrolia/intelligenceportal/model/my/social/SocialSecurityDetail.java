/*
 * Maps an ORMLite row whose only columns are the generated id and _user, and groups three
 * in-memory lists of SocialSecurityNewEntity, SocialSecurityInDetail and SocialSecurityOutDetail
 * objects. Each of those types is its own table with its own _user column, but no foreign key here
 * links them to this row.
 */
package com.talrolia.intelligenceportal.model.my.social;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.util.List;

/**
 * 社保个人信息及缴费、转入、转出记录(本地库中按用户保存)
 */
@DatabaseTable
public class SocialSecurityDetail {
	@DatabaseField(generatedId = true)
	private int _id;
	@DatabaseField
	private String _user;
	/**
	 * None of these three lists is annotated, so ORMLite stores none of them with this row; each
	 * starts null.
	 */
	private List<SocialSecurityNewEntity> socialSecurityEntity;
	private List<SocialSecurityInDetail> socialSecurityInList;
	private List<SocialSecurityOutDetail> socialSecurityOutList;

	public String get_user() {
		return _user;
	}

	public void set_user(String _user) {
		this._user = _user;
	}

	public List<SocialSecurityNewEntity> getSocialSecurityEntity() {
		return socialSecurityEntity;
	}

	public void setSocialSecurityEntity(List<SocialSecurityNewEntity> socialSecurityEntity) {
		this.socialSecurityEntity = socialSecurityEntity;
	}

	public List<SocialSecurityInDetail> getSocialSecurityInList() {
		return socialSecurityInList;
	}

	public void setSocialSecurityInList(List<SocialSecurityInDetail> socialSecurityInList) {
		this.socialSecurityInList = socialSecurityInList;
	}

	public List<SocialSecurityOutDetail> getSocialSecurityOutList() {
		return socialSecurityOutList;
	}

	public void setSocialSecurityOutList(List<SocialSecurityOutDetail> socialSecurityOutList) {
		this.socialSecurityOutList = socialSecurityOutList;
	}
}
