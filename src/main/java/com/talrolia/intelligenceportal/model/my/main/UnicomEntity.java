/*
 * Wraps one UnicomInfo under the unicom property and adds nothing else.
 */
package com.talrolia.intelligenceportal.model.my.main;

/**
 * 联通话费接口数据
 */
public class UnicomEntity {
	private UnicomInfo unicom;

	public UnicomInfo getUnicom() {
		return unicom;
	}

	public void setUnicom(UnicomInfo unicom) {
		this.unicom = unicom;
	}
}
