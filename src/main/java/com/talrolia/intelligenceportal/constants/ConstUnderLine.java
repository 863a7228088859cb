/*
 * Holds one string key, "underLinePicId", for other code to share.
 */
package com.talrolia.intelligenceportal.constants;

public class ConstUnderLine {
	public static final String UnderLinePicId = "underLinePicId";

}
