/*
 * Receives the OkHttp reply to an upload, parses its JSON body and posts a runnable on the
 * activity's UI thread for each outcome. A transport failure goes to NetworkErrorRunnable. A 2xx
 * reply with status "Ok" goes to ParsedOkResultRunnable, any other status goes to
 * ParsedErrorResultRunnable, and a non-2xx reply or a parse error goes to HttpErrorRunnable. Each
 * runnable receives this instance, which holds the URL, the parameter and the push callback.
 */
package com.dravelin.ivs.easy.app;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

class PushResponseCallback implements Callback {

    final LiveDetectActivity activity;
    final String uploadUrl;
    final String param;
    final LiveDetectActivity.LivePushCallback callback;

    PushResponseCallback(LiveDetectActivity activity, String uploadUrl, String param, LiveDetectActivity.LivePushCallback callback) {
        this.activity = activity;
        this.uploadUrl = uploadUrl;
        this.param = param;
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        activity.runOnUiThread(new NetworkErrorRunnable(this, e));
    }

    @Override
    public void onResponse(Call call, Response response) {
        // The HUD is dismissed for every HTTP reply, before the status check.
        activity.dismissProgressHud();
        if (response.isSuccessful()) {
            // 上传成功，解析结果
            try {
                // A body read error, malformed JSON or a missing key all land in the catch and are
                // reported as an HTTP error.
                String result = new String(response.body().bytes());
                JSONObject jsonObject = new JSONObject(result);
                String status = jsonObject.getString("status");
                if (status.equals("Ok")) {
                    String liveResult = jsonObject.getString("result");
                    String description = jsonObject.getString("message");
                    activity.runOnUiThread(new ParsedOkResultRunnable(this, liveResult, description));
                } else {
                    String description = jsonObject.getString("description");
                    activity.runOnUiThread(new ParsedErrorResultRunnable(this, status, description));
                }
            } catch (Exception e) {
                e.printStackTrace();
                activity.runOnUiThread(new HttpErrorRunnable(this));
            }
            // This is reached after either the try or the catch, so the response is closed in both
            // parse outcomes.
            response.close();
        } else {
            // 上传失败，提示重试
            response.close();
            activity.runOnUiThread(new HttpErrorRunnable(this));
        }
    }
}
