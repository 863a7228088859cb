package com.talrolia.intelligenceportal.model.my.socialInsurance;

import java.io.Serializable;
import com.talrolia.intelligenceportal.model.my.social.SocialSecurityInDetail;
import com.talrolia.intelligenceportal.model.my.social.SocialSecurityNewEntity;
import com.talrolia.intelligenceportal.model.my.social.SocialSecurityOutDetail;
import java.util.List;

/**
 * The InsuranceDetail data of a server reply, as Gson fills it.
 */
public class InsuranceDetail implements Serializable {

	private String _user;
	private List<Object> input;
	private List<Object> output;
	private List<SocialSecurityNewEntity> socialSecurityEntity;
	private List<SocialSecurityInDetail> socialSecurityInList;
	private List<SocialSecurityOutDetail> socialSecurityOutList;

	public String get_user() {
		return _user;
	}

	public void set_user(String _user) {
		this._user = _user;
	}

	public List<Object> getInput() {
		return input;
	}

	public void setInput(List<Object> input) {
		this.input = input;
	}

	public List<Object> getOutput() {
		return output;
	}

	public void setOutput(List<Object> output) {
		this.output = output;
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
