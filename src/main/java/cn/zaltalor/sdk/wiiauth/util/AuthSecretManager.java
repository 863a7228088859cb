/*
 * Loads the AuthSecret native library on class load; getSecret runs natively.
 */
package cn.zaltalor.sdk.wiiauth.util;

import android.content.Context;

public class AuthSecretManager {
    static {
        System.loadLibrary("AuthSecret");
    }

    public native String[] getSecret(Context context);
}
