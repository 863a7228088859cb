/*
 * Sends one file and some text fields as a multipart POST on a new thread for each call. The body
 * is a buffered head (the fields and the file part's header), then the file in 8 KB pieces, then a
 * closing boundary. onParseResponse runs on the worker thread. Progress, the parsed reply and any
 * failure are posted to the CallBackUtil on the main thread.
 */
package com.talrolia.intelligenceportal.utils.fileupload;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * Uploads over HttpURLConnection on a thread of its own; results come back to the callback on the
 * main thread.
 */
public class UrlHttpUtil {

	private static final int TIMEOUT = 30 * 1000;
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Sends a multipart/form-data POST with the text fields of params and the file under fileKey,
	 * typed fileType (e.g. "video/*", "image/jpeg"; empty means application/octet-stream).
	 */
	public static <T> void uploadFile(final String url, final File file, final String fileKey, final String fileType,
			final Map<String, String> params, final CallBackUtil<T> callBack) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					// The boundary is four dashes and 32 hex digits.
					String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(TIMEOUT);
					conn.setReadTimeout(TIMEOUT);
					conn.setDoOutput(true);
					conn.setUseCaches(false);
					conn.setRequestMethod("POST");
					conn.setRequestProperty("Connection", "Keep-Alive");
					conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
					ByteArrayOutputStream head = new ByteArrayOutputStream();
					if (params != null) {
						for (Map.Entry<String, String> entry : params.entrySet()) {
							// A null value is written as the text null by string concatenation.
							head.write(("--" + boundary + "\r\n"
									+ "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n"
									+ entry.getValue() + "\r\n").getBytes("UTF-8"));
						}
					}
					String type = fileType == null || fileType.length() == 0 ? "application/octet-stream" : fileType;
					head.write(("--" + boundary + "\r\n"
							+ "Content-Disposition: form-data; name=\"" + fileKey + "\"; filename=\"" + file.getName() + "\"\r\n"
							+ "Content-Type: " + type + "\r\n\r\n").getBytes("UTF-8"));
					// The file must keep this length during the upload, because the declared body
					// length must equal the bytes written.
					final long total = file.length();
					// The closing boundary is 44 bytes (CRLF, dashes, the 36-character boundary,
					// dashes, CRLF); a 300-byte head and a 10000-byte file therefore declare 10344
					// bytes.
					byte[] tail = ("\r\n--" + boundary + "--\r\n").getBytes("UTF-8");
					// Streams the body with its exact length, so it is not held in memory first.
					conn.setFixedLengthStreamingMode(head.size() + total + tail.length);
					DataOutputStream out = new DataOutputStream(conn.getOutputStream());
					head.writeTo(out);
					long sent = 0;
					InputStream in = new FileInputStream(file);
					try {
						byte[] buffer = new byte[8192];
						int n;
						while ((n = in.read(buffer)) > 0) {
							out.write(buffer, 0, n);
							sent += n;
							// A fraction from 0 to 1, posted after each piece; an empty file reads
							// nothing, so it posts no progress.
							final float progress = total > 0 ? (float) sent / total : 1f;
							mainHandler.post(new Runnable() {
								@Override
								public void run() {
									callBack.onProgress(progress, total);
								}
							});
						}
					} finally {
						in.close();
					}
					out.write(tail);
					out.flush();
					out.close();

					final int code = conn.getResponseCode();
					// Only status 200 counts as success; any other status, including other 2xx
					// codes, goes to onFailure with its code and message.
					if (code == HttpURLConnection.HTTP_OK) {
						// Parsing runs here on the worker thread, and only its result goes to the
						// main thread.
						final T response = callBack.onParseResponse(conn.getInputStream());
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								callBack.onResponse(response);
							}
						});
					} else {
						final String message = conn.getResponseMessage();
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								callBack.onFailure(code, message);
							}
						});
					}
				} catch (final Exception e) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							// Connection, file and parse errors all report code -1 with the
							// exception's text.
							callBack.onFailure(-1, e.toString());
						}
					});
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}).start();
	}
}
