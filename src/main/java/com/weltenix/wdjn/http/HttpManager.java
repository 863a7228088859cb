/*
 * post turns a map into a form body and sends it asynchronously to IDS_BASE_URL plus the given
 * path on one shared OkHttp client. The reply is parsed as a JSON object on OkHttp's worker
 * thread. Each outcome handled here goes through deliver, which moves the callback onto the main
 * looper so that onResult may touch views.
 */
package com.weltenix.wdjn.http;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Posts forms to the identity server (IDS) and hands its JSON answer back on the main thread.
 * The server answers {"code": 0, "data": ...}; code 0 is success.
 */
public class HttpManager {
    public static final int IDS_CODE_SUCCESS = 0;
    /** No answer, or an answer that is not the expected JSON. */
    public static final int IDS_CODE_NET_ERROR = -1;

    public static final String IDS_BASE_URL = "http://ids.example/wdjn/";

    public interface JsonCallback {
        /**
         * code is the server's code, or IDS_CODE_NET_ERROR; json is null then.
         */
        void onResult(int code, JSONObject json);
    }

    /**
     * One client for all calls, so they share its connection pool and threads. A connect or read
     * that takes over 10 seconds ends in onFailure and so in IDS_CODE_NET_ERROR.
     */
    private static final OkHttpClient sClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void post(String path, Map<String, String> params, final JsonCallback callback) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // A null value is sent as an empty field rather than left out.
            body.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        Request request = new Request.Builder().url(IDS_BASE_URL + path).post(body.build()).build();
        sClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, IDS_CODE_NET_ERROR, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text;
                try {
                    // A missing body becomes empty text, which the JSON parse below rejects, so it
                    // ends as IDS_CODE_NET_ERROR.
                    text = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    deliver(callback, IDS_CODE_NET_ERROR, null);
                    return;
                }
                try {
                    JSONObject json = new JSONObject(text);
                    // A reply that parses but has no numeric code field is reported as
                    // IDS_CODE_NET_ERROR, still with the parsed object.
                    deliver(callback, json.optInt("code", IDS_CODE_NET_ERROR), json);
                } catch (JSONException e) {
                    deliver(callback, IDS_CODE_NET_ERROR, null);
                }
            }
        });
    }

    private static void deliver(final JsonCallback callback, final int code, final JSONObject json) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread. callback is called without a null check, so post needs
                // a non-null callback.
                callback.onResult(code, json);
            }
        });
    }
}
