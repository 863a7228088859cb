/*
 * Thin wrappers over android.util.Log under one tag. log, logArgs, debug, json and logJson write
 * at debug level; logMessage, logInfo and info write at info level.
 */
package cn.zaltalor.sdk.wiiauth.util;

import android.util.Log;

import java.util.Arrays;

/**
 * Log output of the SDK under the tag "WiiAuth".
 */
public class Logger {
    private static final String TAG = "WiiAuth";

    public static void log(Object... args) {
        // One argument prints as itself, e.g. log("x") gives x; several go through
        // Arrays.toString, e.g. log("a", 1) gives [a, 1]; zero arguments give [] and a null array
        // gives null.
        Log.d(TAG, args != null && args.length == 1 ? String.valueOf(args[0]) : Arrays.toString(args));
    }

    public static void logArgs(Object... args) {
        log(args);
    }

    public static void logMessage(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void logInfo(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void info(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void debug(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void json(String json) {
        Log.d(TAG, String.valueOf(json));
    }

    public static void logJson(String json) {
        json(json);
    }
}
