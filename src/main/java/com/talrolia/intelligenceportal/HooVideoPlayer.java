/*
 * Exposes a video player's JavaScript methods and component properties to the page, but every body
 * only logs or answers fixed data. getSomeInfo returns a fixed name and getCurrentPosition reports
 * a duration of 1000. The property setters and playback controls write a log line and change no
 * state.
 */
package com.talrolia.intelligenceportal;

import android.util.Log;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.hoge.hoosdk.framework.module.HooModule;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.ui.component.UniComponentProp;

public class HooVideoPlayer extends HooModule {
    private static final String TAG = HooVideoPlayer.class.getSimpleName();

    @JSMethod(uiThread = false)
    public void getSomeInfo(JSONObject jsonObject, JSCallback jsCallback) {
        JSONObject returnObject = new JSONObject();
        returnObject.put("name", "hoge");

        // The reply is a JSON string, not an object, so the page must parse it.
        jsCallback.invoke(returnObject.toJSONString());
    }

    /**
     * Each property setter below receives its value from the page as a string and only writes a
     * log line under TAG.
     */
    @UniComponentProp(name = "autoPlay")
    public void autoPlay(String auto) {
        Log.i(TAG, "[autoPlay] ：$auto");
    }

    @UniComponentProp(name = "isVerticalVideo")
    public void isVerticalVideo(String isVerticalVideo) {
        Log.i(TAG, "[isVerticalVideo] ：$isVerticalVideo");
    }

    @UniComponentProp(name = "radius")
    public void setRadius(String radius) {
        Log.i(TAG, "[setRadius] ：$radius");
    }

    @UniComponentProp(name = "isLive")
    public void isLive(String live) {

        Log.i(TAG, "[isLive] ：$live");
    }

    @UniComponentProp(name = "smallPlayer")
    public void setTinyMode(String isSmall) {
        Log.i(TAG, "[smallPlayer] ：$isSmall");
    }

    @UniComponentProp(name = "forceFullScreen")
    public void forceFullScreen(String force) {
        Log.i(TAG, "[forceFullScreen] ：$force");
    }

    @UniComponentProp(name = "url")
    public void setSourceUrl(String url) {
        Log.i(TAG, "[setSourceUrl] ：$url");
    }

    @UniJSMethod
    public void getCurrentPosition(JSCallback callback) {
        try {
            JSONObject param = new JSONObject();
            param.put("duration", 1000);
            // invokeAndKeepAlive leaves the callback usable after this call, while plain invoke
            // lets Weex release it after one use; here it is still called only once.
            callback.invokeAndKeepAlive(param.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @UniJSMethod
    public void pause() {
        Log.i(TAG, "[pause]");
    }

    @UniJSMethod
    public void resume() {
        Log.i(TAG, "[resume]");
    }

    /**
     * The boxed Long parameter accepts a null from the page without unboxing.
     */
    @UniJSMethod
    public void seekTo(Long timems) {

        Log.i(TAG, "[seekTo] ：$timems");
    }

    @UniJSMethod
    public void videoDestory() {

        Log.i(TAG, "[videoDestroy]");
    }

}
