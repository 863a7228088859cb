/*
 * Holds Chinese labels for module categories; ModuleSort compares MODULE_CITY with each entity's
 * CLASSID to select city modules.
 */
package com.talrolia.intelligenceportal.utils.modulelist;

public class ModuleCons {
	public static final String MODULE_FIRST="一级界面";
	public static final String MODULE_MY="我的";
	public static final String MODULE_PAYMENT="缴费服务";
	public static final String MODULE_REGISTER="注册";
	public static final String MODULE_SETTING="设置";
	public static final String MODULE_TOOL="工具";
	public static final String MODULE_CITY="城市";
	public static final String MODULE_FAMILY="家园";
	public static final String MODULE_EXIT="退出";
}
