/*
 * detect builds a JSON body with the account, the image and, when present, the token. It posts
 * that body to DETECT_URL through one shared OkHttpClient and returns the reply body as text. The
 * client is built once, with 10 second connect and read timeouts.
 */
package com.dormenix.livebodylibrary.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The liveness service: one frame (Base64 JPEG) with the account and the session token in, the
 * reply JSON out. Runs on the caller's thread.
 */
public class RemoteApi {
    private static final String DETECT_URL = "https://auth.example/livebody/detect";
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    public static String detect(String base64Image, String username, String password, String token)
            throws IOException, JSONException {
        JSONObject body = new JSONObject();
        body.put("username", username);
        body.put("password", password);
        body.put("image", base64Image);
        // A null token leaves the token key out of the body.
        if (token != null) {
            body.put("token", token);
        }
        Request request = new Request.Builder()
                .url(DETECT_URL)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString()))
                .build();
        // try-with-resources closes the response even on the early return. A non-2xx status or a
        // missing body gives null, while network failures throw IOException, so callers must
        // handle both.
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            return response.body().string();
        }
    }
}
