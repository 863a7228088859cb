package com.talrolia.intelligenceportal.model.my.gongjijin;

import java.io.Serializable;

/**
 * The GongjijinMain data of a server reply, as Gson fills it.
 */
public class GongjijinMain implements Serializable {

	private String _user;
	private FundBaseInfo fundBaseInfo;

	public String get_user() {
		return _user;
	}

	public void set_user(String _user) {
		this._user = _user;
	}

	public FundBaseInfo getFundBaseInfo() {
		return fundBaseInfo;
	}

	public void setFundBaseInfo(FundBaseInfo fundBaseInfo) {
		this.fundBaseInfo = fundBaseInfo;
	}
}
