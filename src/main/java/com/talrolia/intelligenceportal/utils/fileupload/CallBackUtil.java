package com.talrolia.intelligenceportal.utils.fileupload;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Callback of UrlHttpUtil. All methods are called on the main thread: onProgress while the body
 * is sent, then onResponse with the parsed reply or onFailure with the HTTP code (or -1) and a
 * message.
 */
public abstract class CallBackUtil<T> {

	public void onProgress(float progress, long total) {
	}

	public abstract void onFailure(int code, String errorMessage);

	public abstract void onResponse(T response);

	/** Turns the reply body into the type handed to onResponse. */
	public abstract T onParseResponse(InputStream body) throws IOException;

	/** Hands the reply on as text (UTF-8). */
	public static abstract class CallBackString extends CallBackUtil<String> {

		@Override
		public String onParseResponse(InputStream body) throws IOException {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = body.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		}
	}
}
