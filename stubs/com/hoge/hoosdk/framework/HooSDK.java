// Stands in for com.hoge.hoosdk.framework.HooSDK of the Hoo mini-program SDK (not on Maven Central).
// There is no mini-program engine here: initialize keeps the app's context and keys, and openHooApp
// keeps the last mini-program address asked for (lastOpenedUri) without showing anything.
package com.hoge.hoosdk.framework;

import android.content.Context;
import android.util.Log;

public class HooSDK {

    private static final HooSDK INSTANCE = new HooSDK();

    /** The app's module class that mini programs talk to. */
    public Class<?> mBaseModule;

    private Context context;
    private String appId;
    private String appSecret;
    private String lastOpenedUri;

    private HooSDK() {
    }

    public static HooSDK getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, String appId, String appSecret) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.appId = appId;
        this.appSecret = appSecret;
    }

    public boolean isInitialized() {
        return context != null;
    }

    public void openHooApp(String uri) {
        lastOpenedUri = uri;
        Log.d("HooSDK", "openHooApp " + uri + " (app " + appId + ")");
    }

    public String getLastOpenedUri() {
        return lastOpenedUri;
    }
}
