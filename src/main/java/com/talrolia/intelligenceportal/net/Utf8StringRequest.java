/*
 * Volley string request that decodes the body as UTF-8, ignoring any charset in the response
 * headers, while keeping Volley's header-based cache entry.
 */
package com.talrolia.intelligenceportal.net;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;

public class Utf8StringRequest extends StringRequest{

    public Utf8StringRequest(int method, String url,
                             Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // StringRequest itself would use the Content-Type charset and fall back to ISO-8859-1
            // when none is given.
            parsed = new String(response.data, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // The success response then carries null as its string.
            parsed = null;
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }
}
