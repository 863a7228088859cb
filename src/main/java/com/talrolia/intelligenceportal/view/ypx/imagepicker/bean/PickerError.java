/*
 * Reasons a pick ends without items, each with a fixed code readable through getCode.
 */
package com.talrolia.intelligenceportal.view.ypx.imagepicker.bean;

/**
 * Why a pick ended without items.
 */
public enum PickerError {
	CANCEL(-26883),
	MEDIA_NOT_FOUND(-26884),
	OVER_MAX_COUNT(-26886),
	OTHER(-26887);

	private final int code;

	PickerError(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
