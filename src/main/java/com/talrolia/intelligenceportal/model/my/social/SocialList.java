package com.talrolia.intelligenceportal.model.my.social;

import java.io.Serializable;
import java.util.List;

/**
 * The SocialList data of a server reply, as Gson fills it.
 */
public class SocialList implements Serializable {

	private List<SocialSecurityDetail> infoList;
	private String _user;

	public List<SocialSecurityDetail> getInfoList() {
		return infoList;
	}

	public void setInfoList(List<SocialSecurityDetail> infoList) {
		this.infoList = infoList;
	}

	public String get_user() {
		return _user;
	}

	public void set_user(String _user) {
		this._user = _user;
	}
}
