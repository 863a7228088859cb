package com.talrolia.intelligenceportal_demo.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small key-value store of the data the server hands out (weather base data, menu versions,
 * search keys, ...). The "User" methods keep a separate value for each signed-in user.
 */
public class DataDictionary {

	private static final String PREFS = "datadictionary";

	private final Context mContext;

	public DataDictionary(Context context) {
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static DataDictionary newInstance(Context context) {
		return new DataDictionary(context);
	}

	private SharedPreferences prefs() {
		return mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** The id of the signed-in user, as IpApplication keeps it; "" when nobody is signed in. */
	private String userId() {
		return mContext.getSharedPreferences("data", Context.MODE_PRIVATE).getString("userId", "");
	}

	/** The value saved under key, or "". */
	public String getDataDictionary(String key) {
		return prefs().getString(key, "");
	}

	public void saveDataDictionary(String key, String value) {
		prefs().edit().putString(key, value).commit();
	}

	/** The value the signed-in user saved under key, or "". */
	public String getDataDictionaryUser(String key) {
		return prefs().getString(userId() + "_" + key, "");
	}

	public void saveDataDictionaryUser(String key, String value) {
		prefs().edit().putString(userId() + "_" + key, value).commit();
	}
}
