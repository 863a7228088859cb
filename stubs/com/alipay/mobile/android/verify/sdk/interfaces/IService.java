// Stands in for com.alipay.mobile.android.verify.sdk.interfaces.IService of Alipay's face
// verification SDK (not on Maven Central).
package com.alipay.mobile.android.verify.sdk.interfaces;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;

public interface IService {
    String getBizCode(Context context);

    void startService(Activity activity, JSONObject request, ICallback callback);
}
