/*
 * Saves and reads a gray-mode flag under the key "isGray" in the private SharedPreferences file
 * "data".
 */
package com.talrolia.intelligenceportal.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 公共类
 */
public class CommonUtil {
    /**
     * 设置灰色模式
     *
     * @param context
     * @param isGray
     */
    public static void setIsGray(Context context, boolean isGray) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isGray", isGray);
        // commit writes synchronously, so a later isGray call sees the new value.
        editor.commit();
    }

    /**
     * 应用是否使用灰色模式
     *
     * @param context
     * @return
     */
    public static boolean isGray(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        // Returns false when the flag has never been saved.
        boolean isGray = sharedPreferences.getBoolean("isGray", false);
        return isGray;
    }

}
