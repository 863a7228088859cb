package cn.zaltalor.sdk.wiiauth.net.callback;

import okhttp3.Call;
import okhttp3.Request;

/**
 * Listener of an AuthApi request. AuthApi calls onStart, onRequestEnd, onResult and onFailure;
 * screens override the step they need under any of its names (onBefore, onFinish/onAfter,
 * onResponse/onSuccess, onError).
 */
public abstract class ResponseCallback<T> {

    public void onStart(Request request, int id) {
        onBefore(request, id);
    }

    public void onBefore(Request request, int id) {
    }

    public void onRequestEnd(int id) {
        onFinish(id);
    }

    public void onFinish(int id) {
        onAfter(id);
    }

    public void onAfter(int id) {
    }

    /**
     * @param response parsed reply, null when the body did not parse
     * @param raw      the body as text
     * @param code     the reply's retCode, -1 when it did not parse
     */
    public void onResult(T response, String raw, int code) {
        onResponse(response, raw, code);
    }

    public void onResponse(T response, String raw, int code) {
        onSuccess(response, raw, code);
    }

    public void onSuccess(T response, String raw, int code) {
    }

    public void onFailure(Call call, Exception e) {
        onError(call, e);
    }

    public void onError(Call call, Exception e) {
    }
}
