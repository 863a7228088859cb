/*
 * Shared constants for client log records. The top-level ints are log class codes. ExpandDict
 * holds string tags for extended module ids, and OperatorDict holds string tags for user and app
 * actions such as logins, module entry and exit, switches and foreground changes.
 */
package com.talrolia.intelligenceportal_extends.recorddb;

public class RecordDict {

	/**
	 * LogClass_Location and LogClass_Operator have different values (1 and 1001), so code that
	 * compares log classes must pick the right constant.
	 */
	public static final int LogClass_Location = 1;
	public static final int LogClass_Exception = 3;
	public static final int LogClass_Operator = 1001;
	public static final int LosgClass_Behavior = 1002;
	
	/**
	 * This is an inner, non-static class, but its members are compile-time constants, so callers
	 * read them as RecordDict.ExpandDict.mynj without an instance.
	 */
	public class ExpandDict{
		public static final String loginHistory = "loginHistory";
		public static final String regist = "regist";
		public static final String mynj = "mynj";
		public static final String modifyGesture = "modifyGesture";
		public static final String modifyMobile = "modifyMobile";
		public static final String realInfo = "realInfo";
		public static final String modifyPas = "modifyPas";
		public static final String infoCenter = "infoCenter";
	}
	
	/**
	 * The string tags are written as the operator column value and are compared by exact text.
	 */
	public class OperatorDict{
		public static final String handLogin = "handLogin";
		public static final String autoLogin = "autoLogin";
		public static final String loginFail = "loginFail";
		public static final String loginSuccess = "loginSuccess";
		public static final String touristHandLogin = "touristHandLogin";
		public static final String touristAutoLogin = "touristAutoLogin";
		public static final String touristLoginFail = "touristLoginFail";
		public static final String touristLoginSuccess = "touristLoginSuccess";
		public static final String logout = "logout";
		public static final String exit = "exit";
		public static final String The3PartLogin = "The3PartLogin";
		public static final String moduleIn = "moduleIn";
		public static final String moduleOut = "moduleOut";
		public static final String infoPushSwitchOff = "infoPushSwitchOff";
		public static final String infoPushSwitchOn = "infoPushSwitchOn";
		public static final String qrCodeOn = "qrCodeOn";
		public static final String qrCodeOff = "qrCodeOff";
		public static final String modifyGestureSwitchOn = "modifyGestureSwitchOn";
		public static final String modifyGestureSwitchOff = "modifyGestureSwitchOff";
		public static final String toFront = "toFront";
		/**
		 * The stored value is "toBack", not the field name, so a query for this event must match
		 * "toBack".
		 */
		public static final String toBehind = "toBack";
		public static final String openApp = "openApp";
	}
	
}
