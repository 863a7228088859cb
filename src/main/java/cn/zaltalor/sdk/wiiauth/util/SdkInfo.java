/*
 * Builds an SDK version code and an auth key string from the two imported library calls.
 */
package cn.zaltalor.sdk.wiiauth.util;

import com.bluetooth.auth.AuthKeyProvider;
import com.sensetime.senseid.sdk.liveness.silent.SilentLivenessApi;

public class SdkInfo {

    public static String getVersionCode() {
        String version = SilentLivenessApi.getVersion();
        // Strips every dot and appends two zeros, so a version of "1.2.3" becomes "12300".
        return version.replace(".", "").concat("00");
    }

    public static String getAuthKey() {
        return new String(new AuthKeyProvider().getKey());
    }
}
