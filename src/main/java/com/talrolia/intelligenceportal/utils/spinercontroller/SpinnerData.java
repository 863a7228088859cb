package com.talrolia.intelligenceportal.utils.spinercontroller;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Remembers what was typed in a search or query field, per field: the entries of a field are kept
 * under key0, key1, ... with their count under sizeKey, newest first, at most MAX_COUNT of them.
 * setAdapter gives them as suggestions for an AutoCompleteTextView.
 */
public class SpinnerData {

	private static final String PREFS_NAME = "spinner_data";
	private static final int MAX_COUNT = 10;

	private static SpinnerData instance;
	private final SharedPreferences preferences;
	private final Context context;

	private SpinnerData(Context context) {
		this.context = context.getApplicationContext();
		this.preferences = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static synchronized SpinnerData getInstance(Context context) {
		if (instance == null) {
			instance = new SpinnerData(context);
		}
		return instance;
	}

	/**
	 * The saved entries of a field, newest first.
	 */
	public List<String> getSPName(String key, String sizeKey) {
		List<String> list = new ArrayList<String>();
		int size = preferences.getInt(sizeKey, 0);
		for (int i = 0; i < size; i++) {
			String value = preferences.getString(key + i, null);
			if (value != null && value.length() > 0) {
				list.add(value);
			}
		}
		return list;
	}

	/**
	 * Saves an entry as the newest of its field; an empty one is ignored and a repeated one moves
	 * to the front.
	 */
	public void putSpName(String key, String sizeKey, String name) {
		if (name == null || name.trim().length() == 0) {
			return;
		}
		name = name.trim();
		List<String> list = getSPName(key, sizeKey);
		list.remove(name);
		list.add(0, name);
		while (list.size() > MAX_COUNT) {
			list.remove(list.size() - 1);
		}
		SharedPreferences.Editor editor = preferences.edit();
		for (int i = 0; i < list.size(); i++) {
			editor.putString(key + i, list.get(i));
		}
		editor.putInt(sizeKey, list.size());
		editor.apply();
	}

	public ArrayAdapter<String> setAdapter(String key, String sizeKey) {
		return new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line,
				getSPName(key, sizeKey));
	}
}
