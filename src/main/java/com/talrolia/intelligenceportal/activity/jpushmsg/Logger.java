/*
 * Wraps android.util.Log with one static method per level, and a single constant decides whether
 * any of them writes.
 */
package com.talrolia.intelligenceportal.activity.jpushmsg;

import android.util.Log;

public class Logger {

    /**
     * While this stays true, every call passes straight to Log; setting it false turns all five
     * methods into no-ops.
     */
    private static final boolean LOG_ENABLE = true;

    public static void i(String tag, String msg) {
        if ( LOG_ENABLE ) {
            Log.i(tag, msg);
        }
    }

    public static void v(String tag, String msg) {
        if ( LOG_ENABLE ) {
            Log.v(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if ( LOG_ENABLE ) {
            Log.d(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if ( LOG_ENABLE ) {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if ( LOG_ENABLE ) {
            Log.e(tag, msg);
        }
    }
}
