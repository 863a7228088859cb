// Stands in for com.alipay.mobile.android.verify.sdk.interfaces.ICallback of Alipay's face
// verification SDK (not on Maven Central): the verification result, e.g. resultStatus.
package com.alipay.mobile.android.verify.sdk.interfaces;

import java.util.Map;

public interface ICallback {
    void onResponse(Map<String, String> result);
}
