/*
 * Each identity-server call gets one static method here. The method builds the form parameters and
 * posts them through HttpManager.post. In the callback, which runs on the main thread, it stores
 * any returned data in SettingData and then passes the code to the matching IdsHttpListener
 * method. Every call except login sends the session id and phone that a successful login stored,
 * so those calls depend on login having succeeded earlier. getVpnProfileConfig also hands one
 * profile to VpnServiceManager. uploadLog reports to no listener.
 */
package com.weltenix.wdjn.http;

import android.util.Base64;

import com.weltenix.wdjn.VpnServiceManager;
import com.weltenix.wdjn.utils.SettingData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The identity server's calls used to start the secure service. Each stores what the server
 * sent (SettingData, the VPN profile store) and then reports the code to the listener.
 */
public class ApiHttp {

    public interface IdsHttpListener {
        void cbLogin(int code);

        void cbGetVpnProfile(int code);

        void cbGetPersonalInfo(int code);

        void cbGetPermission(int code);

        void cbSetUploadLog(int code);
    }

    /**
     * The values are read from SettingData at call time. A call made before any successful login
     * sends whatever SettingData holds then. A new mutable map is returned on each call, so
     * callers can add or overwrite keys (uploadLog replaces "phone").
     */
    private static Map<String, String> sessionParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("sessionId", SettingData.getSessionId());
        params.put("phone", SettingData.getPhone());
        return params;
    }

    /**
     * Signs the phone number in; the session id it gets is kept for the calls that follow.
     */
    public static void login(final String phoneNum, final String name, final IdsHttpListener listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", phoneNum);
        params.put("name", name);
        HttpManager.post("ids/login", params, new HttpManager.JsonCallback() {
            @Override
            public void onResult(int code, JSONObject json) {
                // Only a success code stores anything. On any other code SettingData keeps its
                // earlier values, and the listener still receives the code.
                if (code == HttpManager.IDS_CODE_SUCCESS) {
                    JSONObject data = json.optJSONObject("data");
                    if (data != null) {
                        // Missing fields fall back: sessionId and userId become "", and realName
                        // becomes the name the user typed.
                        SettingData.setSessionId(data.optString("sessionId", ""));
                        SettingData.setUserId(data.optString("userId", ""));
                        SettingData.setUserRealName(data.optString("realName", name));
                    }
                    // Phone and name are stored on success even when the answer has no data
                    // object.
                    SettingData.setPhone(phoneNum);
                    SettingData.setUserName(name);
                }
                // HttpManager delivers on the main thread, so the listener may update UI directly.
                listener.cbLogin(code);
            }
        });
    }

    /**
     * Fetches the user's VPN profiles; the last one becomes the stored profile that is connected.
     */
    public static void getVpnProfileConfig(final IdsHttpListener listener) {
        HttpManager.post("ids/vpn/profile", sessionParams(), new HttpManager.JsonCallback() {
            @Override
            public void onResult(int code, JSONObject json) {
                if (code == HttpManager.IDS_CODE_SUCCESS) {
                    JSONArray data = json.optJSONArray("data");
                    // A missing or empty list counts as a failure and is reported as
                    // IDS_CODE_NET_ERROR, even though the server answered with success.
                    if (data == null || data.length() == 0) {
                        code = HttpManager.IDS_CODE_NET_ERROR;
                    } else {
                        // Each profile is turned into JSON text, Base64-encoded without line
                        // breaks, and joined with commas. Base64 output never contains a comma, so
                        // the stored string splits back on ','. Two profiles A and B give
                        // "enc(A),enc(B)".
                        StringBuilder sets = new StringBuilder();
                        for (int i = 0; i < data.length(); i++) {
                            String profile = data.optJSONObject(i).toString();
                            if (sets.length() > 0) {
                                sets.append(",");
                            }
                            sets.append(Base64.encodeToString(profile.getBytes(), Base64.NO_WRAP));
                        }
                        SettingData.setVpnConfigSets(sets.toString());
                        // Only the last profile in the list is added. If addProfile returns false
                        // the call is reported as IDS_CODE_NET_ERROR, although the encoded set has
                        // already been stored.
                        if (!VpnServiceManager.getInstance().addProfile(data.optJSONObject(data.length() - 1).toString())) {
                            code = HttpManager.IDS_CODE_NET_ERROR;
                        }
                    }
                }
                listener.cbGetVpnProfile(code);
            }
        });
    }

    /**
     * Fetches the list of services the user may use.
     */
    public static void getPermissionConfig(final IdsHttpListener listener) {
        HttpManager.post("ids/permission", sessionParams(), new HttpManager.JsonCallback() {
            @Override
            public void onResult(int code, JSONObject json) {
                if (code == HttpManager.IDS_CODE_SUCCESS) {
                    JSONArray data = json.optJSONArray("data");
                    // A success without a data array stores "", which replaces any earlier set.
                    SettingData.setPermissionConfigSets(data == null ? "" : data.toString());
                }
                listener.cbGetPermission(code);
            }
        });
    }

    /**
     * Fetches the user's settings (such as whether logs must be uploaded).
     */
    public static void getPersonalInfo(final IdsHttpListener listener) {
        HttpManager.post("ids/personal", sessionParams(), new HttpManager.JsonCallback() {
            @Override
            public void onResult(int code, JSONObject json) {
                if (code == HttpManager.IDS_CODE_SUCCESS) {
                    JSONObject data = json.optJSONObject("data");
                    // A success without a data object stores "", which replaces any earlier value.
                    SettingData.setPersonalInfoSets(data == null ? "" : data.toString());
                }
                listener.cbGetPersonalInfo(code);
            }
        });
    }

    /**
     * Tells the server the requested logs were uploaded.
     */
    public static void setUploadLogFlag(final IdsHttpListener listener) {
        Map<String, String> params = sessionParams();
        // This always sends "0", the value PersonalInfo reads back as isUploadLog, so the server's
        // request for logs is cleared.
        params.put("isUploadLog", "0");
        HttpManager.post("ids/personal/uploadlog", params, new HttpManager.JsonCallback() {
            @Override
            public void onResult(int code, JSONObject json) {
                // The answer body is ignored; only the code reaches the listener.
                listener.cbSetUploadLog(code);
            }
        });
    }

    /**
     * Sends one log file's text for the given phone number; the result is only logged.
     */
    public static void uploadLog(String phoneNum, String fileName, String content) {
        Map<String, String> params = sessionParams();
        // This overwrites the stored phone that sessionParams put in, so the log is filed under
        // the given number.
        params.put("phone", phoneNum);
        params.put("fileName", fileName);
        params.put("content", content);
        HttpManager.post("ids/log/upload", params, new HttpManager.JsonCallback() {
            @Override
            public void onResult(int code, JSONObject json) {
                // The result is neither retried nor passed to any caller.
                android.util.Log.i("ApiHttp", "upload log result: " + code);
            }
        });
    }
}
