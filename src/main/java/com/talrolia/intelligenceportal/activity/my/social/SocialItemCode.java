/*
 * Defines the numeric codes of ten insurance types and maps each code's decimal string to its
 * display name. The detail activities use this map to set their title from the socialType extra.
 */
package com.talrolia.intelligenceportal.activity.my.social;

import java.util.HashMap;
import java.util.Map;

public class SocialItemCode {

	/**
	 * 企业养老保险
	 */
	public static final int QYYLBX = 1;

	/**
	 * 工伤保险
	 */
	public static final int GSBX = 4;

	/**
	 * 生育保险
	 */
	public static final int SHENGYUBX = 5;

	/**
	 * 城镇职工医疗保险
	 */
	public static final int ZGYIBX = 6;

	/**
	 * 失业保险
	 */
	public static final int SHIYEBX = 7;

	/**
	 * 城乡居民养老保险
	 */
	public static final int YLBY = 8;

	/**
	 * 城镇居民医疗保险
	 */
	public static final int JMBX = 9;

	/**
	 * 大学生医疗保险
	 */
	public static final int DXSBX = 10;

	/**
	 * 建筑业农民工大病统筹保险
	 */
	public static final int JZYNMG = 11;

	/**
	 * 被征地农民养老保险
	 */
	public static final int BZDYL = 12;

	/**
	 * 各种保险类型
	 */
	public static Map<String, String> getMap() {
		// A fresh map is built on every call; keys are strings such as "8" because the socialType
		// extra is read as a String, and an unknown code returns null.
		Map<String, String> map = new HashMap<String, String>();
		map.put(String.valueOf(QYYLBX), "企业养老保险");
		map.put(String.valueOf(GSBX), "工伤保险");
		map.put(String.valueOf(SHENGYUBX), "生育保险");
		map.put(String.valueOf(ZGYIBX), "城镇职工医疗保险");
		map.put(String.valueOf(SHIYEBX), "失业保险");
		map.put(String.valueOf(YLBY), "城乡居民养老保险");
		map.put(String.valueOf(JMBX), "城镇居民医疗保险");
		map.put(String.valueOf(DXSBX), "大学生医疗保险");
		map.put(String.valueOf(JZYNMG), "建筑业农民工大病统筹保险");
		map.put(String.valueOf(BZDYL), "被征地农民养老保险");
		return map;
	}
}
