package com.soltedor.mystat;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * State and addresses of the statistics: the AES key and iv of the white-list, the permission
 * level of the page's domain, and the paths of the statistics server.
 */
public class StatConst {

    public static String k;
    public static String iv;

    /** The white-listed domain the current page matched, its level and the level a method needs. */
    public static String selectKey;
    public static int level = -1;
    public static int defaultLevel = 0;
    public static boolean isNewsPage;

    public static final String INIT_CONFIG = "/collect/init";
    public static final String UPLOADUSERINFO = "/collect/userInfo";
    public static final String UPLOADBEHAVIOR = "/collect/behavior";
    public static final String UPLOADOLDBEHAVIOR = "/collect/oldBehavior";
    public static final String UPLOADCOMPETITORINSTALL = "/collect/competitorInstall";

    private static final String PREFS = "jstat";

    public static String obtainData(Context context, String key, String defValue) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return sp.getString(key, defValue);
    }

    public static void saveData(Context context, String key, String value) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
