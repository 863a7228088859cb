/*
 * Pairs a built Request and its id with per-request timeouts. It creates the OkHttp Call once,
 * lazily, so execute and cancel act on the same Call. execute hands itself to the OkHttpUtils
 * singleton, which enqueues that Call.
 */
package cn.zaltalor.http.okhttp.request;

import cn.zaltalor.http.okhttp.OkHttpUtils;
import cn.zaltalor.http.okhttp.callback.Callback;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * A built request with optional timeouts (ms) of its own; execute runs it through OkHttpUtils.
 */
public class RequestCall {
    private final Request request;
    private final int id;
    /**
     * Milliseconds; 0 keeps the shared client's value.
     */
    private long connTimeOut, readTimeOut, writeTimeOut;
    private Call call;

    RequestCall(Request request, int id) {
        this.request = request;
        this.id = id;
    }

    public RequestCall connTimeOut(long millis) {
        connTimeOut = millis;
        return this;
    }

    public RequestCall readTimeOut(long millis) {
        readTimeOut = millis;
        return this;
    }

    public RequestCall writeTimeOut(long millis) {
        writeTimeOut = millis;
        return this;
    }

    /**
     * Timeouts set after the first call here are ignored because the Call is cached. With
     * readTimeOut(5000) alone, a copy of the client gets a 5 s read timeout and keeps its connect
     * and write timeouts.
     */
    public Call getCall() {
        if (call == null) {
            OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
            if (connTimeOut > 0 || readTimeOut > 0 || writeTimeOut > 0) {
                OkHttpClient.Builder builder = client.newBuilder();
                if (connTimeOut > 0) builder.connectTimeout(connTimeOut, TimeUnit.MILLISECONDS);
                if (readTimeOut > 0) builder.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
                if (writeTimeOut > 0) builder.writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS);
                client = builder.build();
            }
            call = client.newCall(request);
        }
        return call;
    }

    public Request getRequest() {
        return request;
    }

    public int getId() {
        return id;
    }

    /**
     * Enqueues the cached Call, so call execute only once per RequestCall: OkHttp will not run one
     * Call twice.
     */
    public <T> void execute(Callback<T> callback) {
        getCall();
        OkHttpUtils.getInstance().execute(this, callback);
    }

    /**
     * Does nothing before the Call exists.
     */
    public void cancel() {
        if (call != null) call.cancel();
    }
}
