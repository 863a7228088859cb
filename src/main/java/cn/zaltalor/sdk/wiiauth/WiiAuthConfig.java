package cn.zaltalor.sdk.wiiauth;

import android.graphics.Color;

/**
 * Options the host app sets before starting an auth: theme colour, liveness timeout (ms), lite
 * mode (result reported at once, SenseID screen inside the flow), blurred preview and tips.
 */
public class WiiAuthConfig {
    private static int colorInt = Color.parseColor("#2F7BF6");
    private static int timeout = 30000;
    private static boolean liteMode = false;
    private static boolean blurMode = false;
    private static boolean showTips = true;

    private WiiAuthConfig() {
    }

    public static int getColorInt() {
        return colorInt;
    }

    public static void setColorInt(int color) {
        colorInt = color;
    }

    public static int getTimeout() {
        return timeout;
    }

    public static void setTimeout(int millis) {
        timeout = millis;
    }

    public static boolean isLiteMode() {
        return liteMode;
    }

    public static void setLiteMode(boolean lite) {
        liteMode = lite;
    }

    public static boolean isBlurMode() {
        return blurMode;
    }

    public static void setBlurMode(boolean blur) {
        blurMode = blur;
    }

    public static boolean isShowTips() {
        return showTips;
    }

    public static void setShowTips(boolean show) {
        showTips = show;
    }
}
