/*
 * Reads server JSON without throwing: a null object, an absent key or a JSON null yields "" for
 * strings and 0 for ints. isNotEmpty also treats "null" and "[]" text as no value.
 */
package com.soltedor.mystat;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Lenient reads of the statistics server's JSON: missing or null values give "" and 0.
 */
public class StatJsonUtils {

    public static String getString(JSONObject object, String key) {
        // The isNull check is needed because optString turns a JSON null into the text "null".
        if (object == null || !object.has(key) || object.isNull(key)) {
            return "";
        }
        return object.optString(key, "");
    }

    public static int getInt(JSONObject object, String key) {
        if (object == null) {
            return 0;
        }
        return object.optInt(key, 0);
    }

    public static boolean isNotEmpty(String value) {
        return !TextUtils.isEmpty(value) && !"null".equals(value) && !"[]".equals(value);
    }
}
