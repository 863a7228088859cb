/*
 * Holds the fixed values the SDK uses across its parts: the API base address, the extra keys that
 * carry data to its activities, the SDK version and the broadcast actions. launchAuth and
 * launchAuthTerm put a request or a device id into an Intent under these keys and start the
 * matching activity. getWaIntentFilter lets one receiver listen for both broadcast actions.
 */
package cn.zaltalor.sdk.wiiauth.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import cn.zaltalor.sdk.wiiauth.auth.AuthEntryActivity;
import cn.zaltalor.sdk.wiiauth.authterm.AuthtermEntryActivity;
import cn.zaltalor.sdk.wiiauth.entities.AuthRequestContent;

public class WaUtils {
    /**
     * Private, so the class only serves as a holder of static helpers.
     */
    private WaUtils() {
    }

    /***************************** 数据常量 *******************************/
    public static String getWaHOST() {
        return "https://api.auth.example/";
    }

    public static String getKeyAuthtermDevice() {
        return "authtermDevice";
    }

    public static String getKeyRequest() {
        return "authRequestContent";
    }

    public static String getKeyResult() {
        return "authResultContent";
    }

    public static String getKeyAuthermResult() {
        return "authtermResult";
    }

    /**
     * 获取WA SDK版本号
     *
     * @return 版本号
     */
    public static String getWaSdkVersion() {
        return "5.8.7";
    }

    /**
     * 获取广播Action
     */
    public static String getWaReceiverAction() {
        return "cn.zaltalor.sdk.android.WIIAUTH";
    }

    /**
     * 获取authterm广播Action
     */
    public static String getWaReceiverActionAuthterm() {
        return "cn.zaltalor.sdk.android.WIIAUTH_AUTHTERM";
    }

    /***************************** 调用 *******************************/

    /**
     * 启动认证
     *
     * @param context
     * @param content 认证信息
     */
    public static void launchAuth(Context context, AuthRequestContent content) {
        Bundle bundle = new Bundle();
        // Any code reading the request from the intent must use this same key.
        bundle.putParcelable(getKeyRequest(), content);
        Intent intent = new Intent(context, AuthEntryActivity.class);
        // setFlags replaces all flags with NO_ANIMATION alone; no new-task flag is added, so the
        // context must be one that can start activities without it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 启动authterm界面
     *
     * @param context
     * @param deviceId 认证唯一标识
     */
    public static void launchAuthTerm(Context context, String deviceId) {
        Bundle bundle = new Bundle();
        // The device id goes in as a plain string extra, not a Parcelable.
        bundle.putString(getKeyAuthtermDevice(), deviceId);
        Intent intent = new Intent(context, AuthtermEntryActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static IntentFilter getWaIntentFilter() {
        IntentFilter filter = new IntentFilter();
        // Both actions go into one filter, so a single receiver gets both kinds of broadcast.
        filter.addAction(getWaReceiverAction());
        filter.addAction(getWaReceiverActionAuthterm());
        return filter;
    }

}
