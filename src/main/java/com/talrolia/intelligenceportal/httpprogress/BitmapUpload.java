/*
 * doInBackground runs on a background thread: it streams the file as one multipart part, publishes
 * percent progress, and reads the whole reply as UTF-8. onPostExecute runs on the UI thread and
 * turns a non-null reply into the success message and null into the failure message. The handler
 * and the index are fixed at construction.
 */
package com.talrolia.intelligenceportal.httpprogress;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Uploads a picture file to a page's upload address (multipart, field "file"). The handler gets
 * what 2 with the server's answer as text on success, what 3 on failure; arg1 is the index given.
 * Run with execute or executeOnExecutor; the parameter is the HTTP method ("POST").
 */
public class BitmapUpload extends AsyncTask<String, Integer, String> {

	public static final int UPLOAD_SUCCESS = 2;
	public static final int UPLOAD_FAIL = 3;

	private final Context context;
	private final String filePath;
	private final String uploadUrl;
	private final Handler handler;
	private final int index;

	public BitmapUpload(Context context, String filePath, String uploadUrl, Handler handler, int index) {
		this.context = context;
		this.filePath = filePath;
		this.uploadUrl = uploadUrl;
		this.handler = handler;
		this.index = index;
	}

	@Override
	protected String doInBackground(String... params) {
		// Falls back to POST when execute is called with no arguments.
		String method = params != null && params.length > 0 ? params[0] : "POST";
		HttpURLConnection conn = null;
		try {
			File file = new File(filePath);
			// Multipart needs a marker that does not occur in the body, so the boundary is made
			// from the current time.
			String boundary = "----BitmapUpload" + System.currentTimeMillis();
			conn = (HttpURLConnection) new URL(uploadUrl).openConnection();
			conn.setConnectTimeout(30 * 1000);
			conn.setReadTimeout(30 * 1000);
			conn.setDoOutput(true);
			conn.setRequestMethod(method);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			out.write(("--" + boundary + "\r\n"
					+ "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n"
					+ "Content-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
			// Example: a 20000-byte file read in 8192-byte chunks reports 40, 81 and then 100.
			long total = file.length();
			long sent = 0;
			InputStream in = new FileInputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
					sent += n;
					// The total > 0 guard avoids dividing by zero when length reports 0.
					publishProgress(total > 0 ? (int) (sent * 100 / total) : 100);
				}
			} finally {
				in.close();
			}
			// A CRLF ends the file data, then the boundary with trailing dashes closes the form.
			out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
			out.flush();
			out.close();
			// Any status other than 200, even another 2xx code, counts as a failure.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream body = conn.getInputStream();
			ByteArrayOutputStream result = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = body.read(buffer)) > 0) {
				result.write(buffer, 0, n);
			}
			body.close();
			// An empty reply body still yields "" and is therefore reported as a success.
			return result.toString("UTF-8").trim();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Disconnecting in finally releases the connection on success and on every failure
			// path.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(String result) {
		// With no handler, the result is dropped.
		if (handler == null) {
			return;
		}
		Message msg = handler.obtainMessage();
		msg.what = result != null ? UPLOAD_SUCCESS : UPLOAD_FAIL;
		msg.obj = result;
		msg.arg1 = index;
		handler.sendMessage(msg);
	}
}
