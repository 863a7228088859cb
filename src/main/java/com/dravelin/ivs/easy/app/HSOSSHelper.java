/*
 * Uploads a batch of liveness files by HTTP PUT, one request per OSSLiveBean, and reports the
 * batch outcome once. putOss builds each PUT to the bean's own url from a video file, a
 * Base64-decoded photo or an image file, chosen by type, and always adds a no-overwrite header.
 * putOssData counts successes in a shared counter and reports success when the count reaches the
 * batch size. The first failure wins a compare-and-set, is reported, and cancels every call on the
 * client. Uploads need the client built by the boolean constructor, because the protected
 * constructor leaves the client null.
 */
package com.dravelin.ivs.easy.app;

import android.util.Base64;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HSOSSHelper {

    /**
     * Shared by all uploads and by cancelRequest, so cancelling stops every call made through this
     * helper.
     */
    private OkHttpClient okHttpClient = null;

    protected HSOSSHelper() {
        ;
    }

    public HSOSSHelper(boolean isHttps) {
        initHttpClient(isHttps);
    }

    /**
     * 支持http,https
     * @param isHttpss 是否https
     */
    private void initHttpClient(boolean isHttpss) {
        if (isHttpss) {
            // HTTPS uses the platform's default certificate and hostname verification
            okHttpClient = new OkHttpClient.Builder().readTimeout(30, TimeUnit.MINUTES)
                    .writeTimeout(30, TimeUnit.MINUTES)
                    .connectTimeout(30, TimeUnit.MINUTES)
                    .build();
        } else {
            okHttpClient = new OkHttpClient.Builder().readTimeout(30, TimeUnit.MINUTES)
                    .writeTimeout(30, TimeUnit.MINUTES)
                    .connectTimeout(30, TimeUnit.MINUTES)
                    .build();
        }
    }

    private void putOss(OSSLiveBean bean, final OssPutCallback putCallback) {
        Request request;
        // type must be non-null: "liveVideo" reads the file at path, "livePhoto" decodes image64
        // in memory, and any other type reads path as a JPEG; only the photo branches set
        // Content-Type.
        if (bean.type.equals("liveVideo")) {
            File video = new File(bean.path);
            // The header asks the storage service to refuse the PUT when an object already exists
            // at the url.
            request = new Request.Builder().url(bean.url).put(RequestBody.create(null, video))
                    .addHeader("x-oss-forbid-overwrite", "true")
                    .build();
        } else if (bean.type.equals("livePhoto")) {
            byte[] picture = Base64.decode(bean.image64, Base64.NO_WRAP);
            request = new Request.Builder().url(bean.url).put(RequestBody.create(null, picture))
                    .addHeader("x-oss-forbid-overwrite", "true")
                    .addHeader("Content-Type", "image/jpeg")
                    .build();
        } else {
            File picture = new File(bean.path);
            request = new Request.Builder().url(bean.url).put(RequestBody.create(null, picture))
                    .addHeader("x-oss-forbid-overwrite", "true")
                    .addHeader("Content-Type", "image/jpeg")
                    .build();
        }
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                putCallback.onResult(false, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Only status 200 counts as success; any other code, including other 2xx codes, is
                // reported as a failure with the response's string form.
                if (response.code() == 200) {
                    putCallback.onResult(true, "Ok");
                } else {
                    putCallback.onResult(false, response.toString());
                }
                // Closing after the callback releases the connection back to the client.
                response.close();
            }
        });
    }

    public void cancelRequest() {
        try {
            // Cancelled calls arrive at onFailure, which putOssData ignores once isFailed is
            // already set.
            okHttpClient.dispatcher().cancelAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void putOssData(ArrayList<OSSLiveBean> beans, final OssPutCallback callback) {
        // An empty list reports failure immediately; otherwise the callback would never fire.
        if (beans.size() == 0) {
            callback.onResult(false, "客户端异常，OSS无可用数据上传");
        } else {
            // The callbacks arrive on OkHttp threads, so the count and the failure flag are
            // atomics shared by every per-bean callback.
            final AtomicBoolean isFailed = new AtomicBoolean(false);
            final AtomicInteger done = new AtomicInteger(0);
            for (int i = 0; i < beans.size(); i++) {
                putOss(beans.get(i), new OssPutCallback() {
                    @Override
                    public void onResult(boolean successful, String message) {
                        if (successful) {
                            // With three beans, the third success brings done to 3 and fires the
                            // single success report; a failed bean never increments done, so
                            // success and failure are never both reported.
                            if (done.incrementAndGet() == beans.size()) {
                                callback.onResult(true, "Ok");
                            }
                        } else {
                            // Only the first failure reports and cancels; later failures,
                            // including those caused by the cancellation, are dropped.
                            if (isFailed.compareAndSet(false, true)) {
                                callback.onResult(false, message);
                                cancelRequest();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * The message is "Ok" on success, and on failure the exception or response text.
     */
    public interface OssPutCallback {
        void onResult(boolean successful, String message);
    }

}
