/*
 * get and post open an HttpURLConnection with 15 second timeouts and the X-Request-Tag header, and
 * disconnect in finally once a connection was opened. Every exception is caught, after which get
 * returns null and post returns "-1". requestTag is static, so setRequestTag affects requests from
 * every instance.
 */
package com.soltedor.mystat;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Blocking HTTP for the statistics (call it off the main thread). get answers the body or null;
 * post answers the body when asked for it, otherwise the HTTP status as text ("-1" when the
 * request failed).
 */
public class JStatHttpUtils {

    private static final int TIMEOUT = 15 * 1000;
    private static String requestTag = "";

    public static void setRequestTag(String tag) {
        requestTag = tag;
    }

    public String get(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestProperty("X-Request-Tag", requestTag);
            // Any status other than 200, including other 2xx codes, gives null without reading the
            // body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            return read(conn.getInputStream());
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public String post(String url, JSONObject body, boolean wantBody) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            conn.setRequestProperty("X-Request-Tag", requestTag);
            OutputStream out = conn.getOutputStream();
            // String.valueOf turns a null body into the text "null" rather than throwing.
            out.write(String.valueOf(body).getBytes("UTF-8"));
            out.close();
            int code = conn.getResponseCode();
            // With wantBody false, the status comes back even for errors, for example "404", so
            // callers parse it to tell success from failure.
            if (!wantBody) {
                return String.valueOf(code);
            }
            // With wantBody true, a non-200 status also becomes "-1", the same text as an
            // exception.
            return code == HttpURLConnection.HTTP_OK ? read(conn.getInputStream()) : "-1";
        } catch (Exception e) {
            return "-1";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // The loop reads until read returns -1 at the end of the stream, and the body is decoded
        // as UTF-8 whatever charset the server declares.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
