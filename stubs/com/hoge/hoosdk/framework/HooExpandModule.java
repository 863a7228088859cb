// Stands in for com.hoge.hoosdk.framework.HooExpandModule of the Hoo mini-program SDK (not on Maven
// Central): the host app's module that answers mini programs' requests for user info, phone number,
// request header, system info and navigation. The app's subclass (HooSDK.mBaseModule) overrides
// these; the defaults answer nothing.
package com.hoge.hoosdk.framework;

import com.alibaba.fastjson.JSONObject;
import com.hoge.hoosdk.framework.module.HooModule;
import com.taobao.weex.bridge.JSCallback;

public abstract class HooExpandModule extends HooModule {

    public void getUserInfo(JSONObject data, JSCallback callback) {
    }

    public void getMobile(JSCallback callback) {
    }

    public String getRequestHeader() {
        return "";
    }

    public String getAppSystemInfo() {
        return "";
    }

    public void navigateTo(JSONObject data, JSCallback callback) {
    }
}
