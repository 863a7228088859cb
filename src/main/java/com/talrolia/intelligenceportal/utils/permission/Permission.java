/*
 * Turns a list of Android permission names into the short group names shown to the user, for
 * messages that say which permissions are needed.
 */
package com.talrolia.intelligenceportal.utils.permission;

import android.Manifest;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The names that the user knows the permissions by.
 */
public class Permission {

	/** The names of the permissions' groups, each once, in the order of the list. */
	public static List<String> transformText(Context context, List<String> permissions) {
		List<String> textList = new ArrayList<String>();
		// Order follows the first permission of each group: [WRITE_CONTACTS, CAMERA,
		// READ_CONTACTS] gives two entries, the contacts name and then the camera name.
		for (String permission : permissions) {
			String text = textOf(permission);
			if (text != null && !textList.contains(text)) {
				textList.add(text);
			}
		}
		return textList;
	}

	/**
	 * Permissions of one group share one name. A permission not listed here is shown as its own
	 * permission string, and null is dropped by transformText.
	 */
	private static String textOf(String permission) {
		if (permission == null) {
			return null;
		}
		switch (permission) {
			case Manifest.permission.READ_CALENDAR:
			case Manifest.permission.WRITE_CALENDAR:
				return "日历";
			case Manifest.permission.CAMERA:
				return "相机";
			case Manifest.permission.READ_CONTACTS:
			case Manifest.permission.WRITE_CONTACTS:
			case Manifest.permission.GET_ACCOUNTS:
				return "通讯录";
			case Manifest.permission.ACCESS_FINE_LOCATION:
			case Manifest.permission.ACCESS_COARSE_LOCATION:
				return "位置信息";
			case Manifest.permission.RECORD_AUDIO:
				return "麦克风";
			case Manifest.permission.READ_PHONE_STATE:
			case Manifest.permission.CALL_PHONE:
			case Manifest.permission.READ_CALL_LOG:
			case Manifest.permission.WRITE_CALL_LOG:
				return "电话";
			case Manifest.permission.BODY_SENSORS:
				return "身体传感器";
			case Manifest.permission.SEND_SMS:
			case Manifest.permission.RECEIVE_SMS:
			case Manifest.permission.READ_SMS:
				return "短信";
			case Manifest.permission.READ_EXTERNAL_STORAGE:
			case Manifest.permission.WRITE_EXTERNAL_STORAGE:
				return "存储";
			default:
				return permission;
		}
	}
}
