/*
 * Keeps small values in the private preferences file "mysp". Every call to init makes a new
 * wrapper over that same file. Each put writes at once and returns the wrapper, so calls can be
 * chained.
 */
package com.talrolia.intelligenceportal.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small settings of the app (message read flags, whether a dialog may show again).
 */
public class MySP {

	private static final String NAME = "mysp";
	private final SharedPreferences sp;

	private MySP(Context context) {
		// MODE_PRIVATE keeps the file readable only by this app.
		sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static MySP init(Context context) {
		return new MySP(context);
	}

	/** Saves a String, boolean, int, long or float; anything else as its text. */
	public MySP put(String key, Object value) {
		SharedPreferences.Editor editor = sp.edit();
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else {
			// A null value is passed as a null String, which the editor treats as removing the
			// key. A Double such as 1.5 is stored as the text "1.5", so only getString can read it
			// back.
			editor.putString(key, value == null ? null : String.valueOf(value));
		}
		// commit writes synchronously, so the value is stored when put returns.
		editor.commit();
		return this;
	}

	public MySP putBoolean(String key, boolean value) {
		sp.edit().putBoolean(key, value).commit();
		return this;
	}

	public boolean getBoolean(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}

	public String getString(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	/**
	 * A key saved under another type, such as a String, makes the underlying getInt throw instead
	 * of returning defValue.
	 */
	public int getInt(String key, int defValue) {
		return sp.getInt(key, defValue);
	}
}
