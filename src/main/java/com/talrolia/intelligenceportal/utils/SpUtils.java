/*
 * Stores and reads one string flag, IS_UPDATE_FIRST, in the private "guide" SharedPreferences
 * file.
 */
package com.talrolia.intelligenceportal.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtils {
	private final Context mContext;
	private static SpUtils spUtils;

	/**
	 * Lazily creates one shared instance that keeps the first Context passed; later calls ignore
	 * their argument.
	 */
	public static SpUtils getInstance(Context context) {
		if (spUtils == null) {
			spUtils = new SpUtils(context);
		}
		return spUtils;
	}

	public SpUtils(Context context) {
		mContext = context;
	}

	public void setShowGuide(String isUpdateFirst) {
		SharedPreferences preferences = mContext.getSharedPreferences("guide", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putString("IS_UPDATE_FIRST", isUpdateFirst);
		// commit writes synchronously on the calling thread.
		edit.commit();
	}

	public String getShowGuide() {
		SharedPreferences preferences = mContext.getSharedPreferences("guide", Context.MODE_PRIVATE);
		// Returns IS_UPDATE_FIRST_0 until setShowGuide has stored a value.
		String isUpdate = preferences.getString("IS_UPDATE_FIRST", "IS_UPDATE_FIRST_0");
		return isUpdate;
	}

}
