/*
 * Handles the page's navigateTo by URI prefix. hooapp URIs are opened through HooSDK.openHooApp
 * directly, and http URIs open MoudleWebActivity over the top activity. Empty or other URIs are
 * ignored, and jsCallback is never invoked.
 */
package com.talrolia.intelligenceportal;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.hoge.hoosdk.framework.HooSDK;
import com.hoge.hoosdk.framework.module.HooModule;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.talrolia.intelligenceportal.activity.pronunciation.MoudleWebActivity;

public class Text extends HooModule {
    /**
     * Logs under HooExpandModuleImpl's simple name, so these entries share that class's tag.
     */
    private static final String TAG = HooExpandModuleImpl.class.getSimpleName();

    @JSMethod(uiThread = true)
    public void navigateTo(JSONObject paramJsonObject, JSCallback jsCallback) {

        Log.d(TAG, "xxxxxx");
        String uri = paramJsonObject.getString("uri");

        if (!TextUtils.isEmpty(uri)) {
            if (uri.startsWith("hooapp")) { //返回到hooapp
                HooSDK.getInstance().openHooApp(uri);
            } else if (uri.startsWith("http")) {  // 内部浏览器

                Intent intent = new Intent(IpApplication.getTopActivity(), MoudleWebActivity.class);
                intent.putExtra("key", "");
                intent.putExtra("url", uri);
                intent.putExtra("title", "我的江宁11");
                IpApplication.getTopActivity().startActivity(intent);
            }
        }
    }
}
