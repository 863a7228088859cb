// Stands in for com.zjsyinfo.wxshare.ZjsyWxShare of the zjsyinfo WeChat-share library (not on Maven
// Central): the WeChat api for the app's id, the transaction names of shares, and the listener that
// is told how the current share ended (onShareFinish).
package com.zjsyinfo.wxshare;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class ZjsyWxShare {

    public interface ShareListener {
        void onShareFinish(boolean success, String msg);

        /** The same report under the name the app's ZjsyWxShareUtil calls (added for part 1). */
        default void onShare(boolean success, String msg) {
            onShareFinish(success, msg);
        }
    }

    public static String TRANSACTION_TYPE_TEXT = "text";
    public static String TRANSACTION_TYPE_IMG = "img";
    public static String TRANSACTION_TYPE_WEBPAGE = "webpage";

    private static ZjsyWxShare instance;
    private static ShareListener shareListener;

    private final IWXAPI api;

    private ZjsyWxShare(Context context, String appId) {
        WxConstants.APP_ID = appId;
        api = WXAPIFactory.createWXAPI(context.getApplicationContext() != null ? context.getApplicationContext() : context, appId, true);
        api.registerApp(appId);
    }

    public static ZjsyWxShare getInstance(Context context, String appId) {
        if (instance == null || !appId.equals(WxConstants.APP_ID)) {
            instance = new ZjsyWxShare(context, appId);
        }
        return instance;
    }

    public IWXAPI getApi() {
        return api;
    }

    public static void setShareListener(ShareListener listener) {
        shareListener = listener;
    }

    /** Tells the listener of the current share how it ended, once. */
    public static void onShareFinish(boolean success, String msg) {
        ShareListener listener = shareListener;
        shareListener = null;
        if (listener != null) {
            listener.onShareFinish(success, msg);
        }
    }
}
