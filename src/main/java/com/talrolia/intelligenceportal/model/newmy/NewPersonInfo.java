package com.talrolia.intelligenceportal.model.newmy;

import com.talrolia.intelligenceportal.model.my.main.FundBalanceEntity;

import java.io.Serializable;

/**
 * The "me" page's person reply: the user's person data, with the fund balance.
 */
public class NewPersonInfo implements Serializable {

	private Person person;

	public Person getPerson() {
		return person;
	}

	public void setPerson(Person person) {
		this.person = person;
	}

	/** The user: the flag of the user's kind and the fund data. */
	public static class Person implements Serializable {
		private String userFlag;
		private FundBalanceEntity fundData;

		public String getUserFlag() {
			return userFlag;
		}

		public void setUserFlag(String userFlag) {
			this.userFlag = userFlag;
		}

		public FundBalanceEntity getFundData() {
			return fundData;
		}

		public void setFundData(FundBalanceEntity fundData) {
			this.fundData = fundData;
		}
	}
}
