/*
 * Adjusts the status bar of the given activity's window: its colour, full transparency, or dark
 * versus light icons. Both colour setters add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, because the
 * window only paints a status bar colour when that flag is set.
 */
package com.weltenix.wdjn.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colour and icon tone for the log screen.
 */
public class StatusBarHelper {

    /**
     * Dark status bar text and icons when dark is true.
     */
    public static void setStatusBarTextDark(Activity activity, boolean dark) {
        // The light status bar flag exists from API 23 (Android 6.0); older versions are left
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            // Only the light-status-bar bit is set or cleared; the other visibility flags are
            // kept.
            int flags = decor.getSystemUiVisibility();
            decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public static void setTransparent(Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }
}
