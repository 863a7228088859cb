// Stands in for com.alipay.mobile.android.verify.sdk.ServiceFactory of Alipay's face verification
// SDK (not on Maven Central). Without the Alipay app nothing can be verified: startService answers
// at once on the main thread with resultStatus "6001" (user left), which callers treat as a failed
// check. The biz code names the non-Alipay-app flow.
package com.alipay.mobile.android.verify.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.android.verify.sdk.interfaces.ICallback;
import com.alipay.mobile.android.verify.sdk.interfaces.IService;

import java.util.HashMap;
import java.util.Map;

public class ServiceFactory {

    private static final IService SERVICE = new IService() {
        @Override
        public String getBizCode(Context context) {
            return "FUTURE_TECH_BIZ_FACE_SDK";
        }

        @Override
        public void startService(Activity activity, JSONObject request, final ICallback callback) {
            if (callback == null) {
                return;
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Map<String, String> result = new HashMap<String, String>();
                    result.put("resultStatus", "6001");
                    callback.onResponse(result);
                }
            });
        }
    };

    public static IService build() {
        return SERVICE;
    }
}
