/*
 * Wraps Android SharedPreferences for string values, with at most one cached wrapper per
 * preferences name in a concurrent map. getDefault and getInstance hand out the cached wrapper,
 * creating it on first request from the context WiiAuth.getContext returns. Writes can be applied
 * asynchronously or committed synchronously, and reads fall back to a default when the key is
 * missing.
 */
package cn.zaltalor.sdk.wiiauth.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.zaltalor.sdk.wiiauth.WiiAuth;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Shared preferences helper, one cached instance per preferences file name. */
public final class WiiPrefs {
  private static final Map<String, WiiPrefs> instances = new ConcurrentHashMap<>();
  private SharedPreferences prefs;

  public static WiiPrefs getDefault() {
    return getInstance("WiiConfig", Context.MODE_PRIVATE);
  }

  /**
   * A null, empty or whitespace-only name maps to "WaSp". The mode is used only when a name is
   * first seen; later calls with another mode get the cached wrapper unchanged.
   */
  public static WiiPrefs getInstance(String name, int mode) {
    if (isBlank(name)) {
      name = "WaSp";
    }
    WiiPrefs inst = instances.get(name);
    if (inst == null) {
      inst = new WiiPrefs(name, mode);
      instances.put(name, inst);
    }
    return inst;
  }

  private WiiPrefs(String name, int mode) {
    prefs = WiiAuth.getContext().getSharedPreferences(name, mode);
  }

  public void putString(String key, String value) {
    putString(key, value, false);
  }

  /**
   * commit writes to disk before returning, while apply returns at once and writes in the
   * background; the single-argument overload uses apply.
   */
  public void putString(String key, String value, boolean sync) {
    if (sync) {
      prefs.edit().putString(key, value).commit();
    } else {
      prefs.edit().putString(key, value).apply();
    }
  }

  /**
   * Returns an empty string, not null, when the key has never been stored.
   */
  public String getString(String key) {
    return getStringOrDefault(key, "");
  }

  public String getStringOrDefault(String key, String def) {
    return prefs.getString(key, def);
  }

  /**
   * Uses Character.isWhitespace, so "  \t" counts as blank just as null and "" do.
   */
  private static boolean isBlank(String s) {
    if (s == null) return true;
    for (int i = 0; i < s.length(); i++) {
      if (!Character.isWhitespace(s.charAt(i))) {
        return false;
      }
    }
    return true;
  }
}
