package com.talrolia.intelligenceportal.model.my.social;

import java.io.Serializable;
import java.util.List;

/**
 * The SocialSecurityDetail data of a server reply, as Gson fills it.
 */
public class SocialSecurityDetail implements Serializable {

	private String _user;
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
