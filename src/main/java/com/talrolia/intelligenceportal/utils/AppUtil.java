package com.talrolia.intelligenceportal.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Facts about the installed app and the phone, for pages that ask for them.
 */
public class AppUtil {

	public static String getVersionName(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionName;
		} catch (Exception e) {
			return "";
		}
	}

	public static int getVersionCode(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionCode;
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * A JSON text with the app's package, name and version and the phone's system and model.
	 */
	public static String getAppInfo(Context context) {
		JSONObject info = new JSONObject();
		try {
			info.put("packageName", context.getPackageName());
			info.put("appName", String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager())));
			info.put("versionName", getVersionName(context));
			info.put("versionCode", getVersionCode(context));
			info.put("os", "android");
			info.put("osVersion", Build.VERSION.RELEASE);
			info.put("model", Build.MODEL);
			info.put("brand", Build.BRAND);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info.toString();
	}
}
