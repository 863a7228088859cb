/*
 * Launches the liveness-detection screen through a lazily created singleton, using either
 * parameters fetched from a web page or a supplied offline config. In the online path, startLive
 * fetches the URL asynchronously with OkHttp and parseHtml pulls out the JSON object assigned to
 * h5Capture. startLive then passes that object, an upload URL derived from the same address and
 * the caller's listener to LiveDetectActivity. Both start methods share the isLiveStarted flag,
 * which makes a call return at once while another start is in progress. The class also offers a
 * random action picker and the SDK version.
 */
package com.dravelin.ivs.easy.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dravelin.ivs.easy.app.LiveDetectActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import snake.LivenessSession;

/**
 * 活体管理类
 */

public class hispLiveManager {

    /**
     * Shared by both start methods and, through the singleton, by every caller.
     */
    private boolean isLiveStarted;
    private static hispLiveManager instance;

    private hispLiveManager() {
    }

    /**
     * Double-checked locking creates the single instance on the first call.
     */
    public static hispLiveManager getInstance() {
        if (instance == null) {
            synchronized (hispLiveManager.class) {
                if (instance == null) {
                    instance = new hispLiveManager();
                }
            }
        }
        return instance;
    }

    /**
     * 异步获取活体参数
     *
     * @param url URL
     */
    private void getLiveParam(final String url, final LiveConfigCallback callback) {
        // An invalid URL reports null at once, which startLive turns into its connection-failure
        // message.
        if (!urlValid(url)) {
            callback.onResult(null);
            return;
        }
        final OkHttpClient okHttpClient;
        if (url.startsWith("https://")) {
            // HTTPS uses the platform's default certificate and hostname verification
            okHttpClient = new OkHttpClient.Builder().readTimeout(15000, TimeUnit.MILLISECONDS)
                    .writeTimeout(15000, TimeUnit.MILLISECONDS)
                    .connectTimeout(15000, TimeUnit.MILLISECONDS)
                    .build();
        } else {
            okHttpClient = new OkHttpClient.Builder().readTimeout(15000, TimeUnit.MILLISECONDS)
                    .writeTimeout(15000, TimeUnit.MILLISECONDS)
                    .connectTimeout(15000, TimeUnit.MILLISECONDS)
                    .build();
        }
        Request request = new Request.Builder().url(url).build();
        // The callbacks below run on OkHttp's background threads, so the listener from startLive
        // also runs off the calling thread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onResult(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Non-2xx statuses, network failures and pages without a parsable h5Capture object
                // all reach the callback as null.
                if (response.isSuccessful()) {
                    // The whole body is read into memory and decoded with the platform default
                    // charset.
                    String htm = new String(response.body().bytes());
                    JSONObject params = parseHtml(htm);
                    callback.onResult(params);
                } else {
                    callback.onResult(null);
                }
                response.close();
            }
        });
    }

    /**
     * When b is true, ends the current process by killing its own pid and then calling
     * System.exit.
     */
    private static void kill(boolean b) {
        if (b) {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(-1);
        }
    }

    /**
     * 解析HTML内容，获取JSON入参
     *
     * @param html HTML
     * @return PARAMS
     */
    private JSONObject parseHtml(String html) {
        if (html == null || html.length() == 0) {
            return null;
        }
        // For example, with "var h5Capture={"a":1};" the value start+10 skips the ten marker
        // characters, end finds "};", and substring(start+10, end+1) keeps the closing brace,
        // giving {"a":1}.
        int start = html.indexOf("h5Capture=");
        // The object is taken to end at the first "};" after the marker; a missing marker or
        // terminator returns null.
        int end = start < 0 ? -1 : html.indexOf("};", start + 10);
        if (end < 0) {
            return null;
        }
        html = html.substring(start + 10, end + 1);
        JSONObject params = null;
        try {
            params = new JSONObject(html);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * 验证URL格式是否合法
     *
     * @param uri URL
     * @return true for valid otherwise false
     */
    private boolean urlValid(String uri) {
        return uri != null
                && uri.length() != 0
                && (uri.startsWith("http://") || uri.startsWith("https://"));
    }

    /**
     * 获取随机动作
     *
     * @param count 动作数
     * @return ArrayList<String> USE TO actionLists
     */
    public ArrayList<String> getRandomActions(int count) {
        // Draws without repetition from six actions: a count above six yields all six in random
        // order, and zero or a negative count yields an empty list.
        ArrayList<String> actionL = new ArrayList<>(0);
        List<String> origin = new ArrayList<>(Arrays.asList(
                "NodHead", "ShakeHead", "BlinkEye", "OpenMouth", "LookLeft", "LookRight"
        ));
        Random random = new Random();
        for (int i = 0; i < count; i++) {
            if (origin.size() > 0) {
                int index = random.nextInt(origin.size());
                actionL.add(origin.get(index));
                // Removing the chosen entry keeps it from being drawn again.
                origin.remove(index);
            }
        }
        return actionL;
    }

    /**
     * 获取SDK版本号
     */
    public String getVersion() {
        return LivenessSession.getSdkVersion();
    }

    public void startLive(final Context activity, final String url, final ResultCallback callback) {
        // A call made while the flag is set returns without ever invoking its callback.
        if (isLiveStarted == true) {
            return;
        }
        isLiveStarted = true;
        getLiveParam(url, new LiveConfigCallback() {
            @Override
            public void onResult(JSONObject params) {
                if (params == null) {
                    callback.onResult(false, "服务连接失败，请稍后再试");
                } else {
                    // The listener is registered before launch so the activity reports to this
                    // caller.
                    LiveDetectActivity.setResultListener(callback);
                    String pushURL = url.substring(0, url.lastIndexOf("/")) + "/upload";
                    // The context must be an Activity, or the cast below throws
                    // ClassCastException.
                    Intent intent = new Intent(activity, LiveDetectActivity.class);
                    intent.putExtra("requestBody", params.toString());
                    intent.putExtra("pushURL", pushURL);
                    ((Activity) activity).startActivity(intent);
                }
                // The flag is cleared after either outcome, so a later call can start again.
                isLiveStarted = false;
            }
        });
    }

    public void startLiveOffline(final Context activity, OfflineLiveConfig config, final OfflineResultCallback callback) {
        if (isLiveStarted == true) {
            return;
        }
        isLiveStarted = true;
        LiveDetectActivity.setOfflineResultListener(callback);
        Intent intent = new Intent(activity, LiveDetectActivity.class);
        // The config travels as an Intent extra, so it must be a type the Intent accepts.
        intent.putExtra("liveConfig", config);
        ((Activity) activity).startActivity(intent);
        isLiveStarted = false;
    }

    /**
     * Bridges the asynchronous fetch in getLiveParam to startLive; null means no usable
     * parameters.
     */
    private interface LiveConfigCallback {
        void onResult(JSONObject params);
    }
}
