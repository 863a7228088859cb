package com.dormenix.livebodylibrary.util;

import android.util.Log;

/**
 * Log output of the liveness library under the tag "Lumora".
 */
public class DebugLog {
    private static final String TAG = "Lumora";

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void trace(String step) {
        Log.v(TAG, "trace: " + step);
    }
}
