package cn.zaltalor.sdk.wiiauth;

import android.content.Context;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Holds what the SDK screens share: the application context, the local broadcast manager through
 * which results reach the host app, and the latest location ("longitude,latitude").
 */
public class WiiAuth {
    private static Context context;
    private static String latestLocation;

    private WiiAuth() {
    }

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    /**
     * The context given to init, or the running application when the host has not called init.
     */
    public static Context getContext() {
        if (context == null) {
            try {
                context = (Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return context;
    }

    public static LocalBroadcastManager getLocalBroadcastManager() {
        return LocalBroadcastManager.getInstance(getContext());
    }

    public static String getLatestLocation() {
        return latestLocation;
    }

    public static void setLatestLocation(String location) {
        latestLocation = location;
    }
}
