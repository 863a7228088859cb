/*
 * Holds one shared role key string for other code to compare against.
 */
package com.talrolia.intelligenceportal.constants;

public class ConstRole {
	public static final String ROLE_TUIJIAN = "tuijian";//推荐分享
}
