/*
 * Collects url, tag, text body, media type and id; build then makes a POST Request wrapped in a
 * RequestCall.
 */
package cn.zaltalor.http.okhttp.request;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Builds a POST request whose body is the given text (plain text unless a media type is set).
 */
public class PostStringBuilder {
    private String url;
    private Object tag;
    private String content;
    /**
     * Used unless mediaType is called; the charset in it decides how the text is encoded.
     */
    private MediaType mediaType = MediaType.parse("text/plain;charset=utf-8");
    private int id;

    public PostStringBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostStringBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    public PostStringBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    public PostStringBuilder id(int id) {
        this.id = id;
        return this;
    }

    public RequestCall build() {
        Request request = new Request.Builder().url(url).tag(tag)
                .post(RequestBody.create(mediaType, content == null ? "" : content)).build();
        return new RequestCall(request, id);
    }
}
