/*
 * Runs a RequestCall asynchronously on the shared OkHttpClient and turns OkHttp's network-thread
 * results into main-thread callbacks. On the main thread the order is onBefore, then onError or
 * onResponse, then onAfter; parseNetworkResponse runs on the network thread in between.
 * RequestCall obtains the client from getInstance. cancelTag cancels by the tag that GetBuilder or
 * PostStringBuilder put on the request.
 */
package cn.zaltalor.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import cn.zaltalor.http.okhttp.callback.Callback;
import cn.zaltalor.http.okhttp.request.GetBuilder;
import cn.zaltalor.http.okhttp.request.PostStringBuilder;
import cn.zaltalor.http.okhttp.request.RequestCall;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Small wrapper over one OkHttpClient: builds GET and string-POST requests, runs them
 * asynchronously, delivers the callbacks on the main thread and cancels requests by tag.
 */
public class OkHttpUtils {
    /**
     * Double-checked lazy singleton; volatile makes the fully built instance visible to other
     * threads.
     */
    private static volatile OkHttpUtils instance;
    private final OkHttpClient okHttpClient;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * A null client means a default OkHttpClient.
     */
    public OkHttpUtils(OkHttpClient client) {
        okHttpClient = client != null ? client : new OkHttpClient();
    }

    public static OkHttpUtils getInstance() {
        if (instance == null) {
            synchronized (OkHttpUtils.class) {
                if (instance == null) instance = new OkHttpUtils(null);
            }
        }
        return instance;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * onBefore is posted before enqueue, and every later callback goes through the same main
     * handler, so it runs first.
     */
    public void execute(final RequestCall requestCall, final Callback callback) {
        final int id = requestCall.getId();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onBefore(requestCall.getRequest(), id);
            }
        });
        requestCall.getCall().enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailResultCallback(call, e, callback, id);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A canceled call that still got a response is reported as an IOException.
                    if (call.isCanceled()) {
                        sendFailResultCallback(call, new IOException("Canceled!"), callback, id);
                        return;
                    }
                    // With the default validation, a 404 response becomes an IOException naming
                    // code 404, and parseNetworkResponse is not called.
                    if (!callback.validateResponse(response, id)) {
                        sendFailResultCallback(call, new IOException("request failed , reponse's code is : " + response.code()), callback, id);
                        return;
                    }
                    // Any exception thrown while parsing, or by validateResponse, is turned into
                    // onError by the catch below.
                    Object o = callback.parseNetworkResponse(response, id);
                    sendSuccessResultCallback(o, callback, id);
                } catch (Exception e) {
                    sendFailResultCallback(call, e, callback, id);
                } finally {
                    // The body is closed after parsing in every case, so parseNetworkResponse must
                    // read all it needs before returning.
                    if (response.body() != null) response.body().close();
                }
            }
        });
    }

    private void sendFailResultCallback(final Call call, final Exception e, final Callback callback, final int id) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, id);
                callback.onAfter(id);
            }
        });
    }

    /**
     * The raw Callback takes the parsed Object unchecked; the types match because the object comes
     * from the same callback's parseNetworkResponse.
     */
    @SuppressWarnings("unchecked")
    private void sendSuccessResultCallback(final Object object, final Callback callback, final int id) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(object, id);
                callback.onAfter(id);
            }
        });
    }

    /**
     * Searches both queued and running calls. Clients that RequestCall builds with newBuilder
     * share this client's dispatcher, so their calls are found too. Matching uses tag.equals, so
     * the tag passed in must not be null.
     */
    public void cancelTag(Object tag) {
        for (Call call : okHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
        for (Call call : okHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
    }
}
