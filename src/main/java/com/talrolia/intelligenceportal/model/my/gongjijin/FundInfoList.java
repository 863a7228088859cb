package com.talrolia.intelligenceportal.model.my.gongjijin;

import java.io.Serializable;
import java.util.List;

/**
 * The FundInfoList data of a server reply, as Gson fills it.
 */
public class FundInfoList implements Serializable {

	private String _user;
	private List<FundNewInfoEntity> infoList;

	public String get_user() {
		return _user;
	}

	public void set_user(String _user) {
		this._user = _user;
	}

	public List<FundNewInfoEntity> getInfoList() {
		return infoList;
	}

	public void setInfoList(List<FundNewInfoEntity> infoList) {
		this.infoList = infoList;
	}
}
