package com.talrolia.intelligenceportal.net;

import android.os.Handler;
import android.os.Message;

import com.talrolia.intelligenceportal.utils.LogUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Uploads a picture as a multipart form (the file in part "img", the other values as text
 * parts) on its own thread. The handler gets what 10000 with the reply text on success, 10001
 * when the server refuses or the upload fails, 10002 on a timeout and 10003 when the host can't
 * be reached. Interrupting the thread drops the result.
 */
public class HttpSubmitForm extends Thread {

	private static final String TAG = "HttpSubmitForm";
	private static final String CHARSET = "utf-8";
	private static final int TIME_OUT = 60 * 1000;

	public static final int SUCCESS = 10000;
	public static final int FAIL = 10001;
	public static final int TIMEOUT = 10002;
	public static final int NO_NET = 10003;

	private final Handler handler;
	private final String url;
	private final String filePath;
	private final Map<String, String> params = new LinkedHashMap<String, String>();

	/**
	 * @param userId   the signed-in user
	 * @param picUser  the user the picture belongs to
	 * @param isHead   "1" for a head picture
	 * @param picType  the kind of picture (4 head, 6 offline registration, ...)
	 */
	public HttpSubmitForm(Handler handler, String url, String filePath, String userId,
			String picUser, String isHead, String picType) {
		this.handler = handler;
		this.url = url;
		this.filePath = filePath;
		params.put("userId", userId);
		params.put("picUser", picUser);
		params.put("isHead", isHead);
		params.put("picType", picType);
	}

	@Override
	public void run() {
		int what;
		Object obj = null;
		String boundary = UUID.randomUUID().toString();
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setReadTimeout(TIME_OUT);
			conn.setConnectTimeout(TIME_OUT);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", CHARSET);
			conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<String, String> e : params.entrySet()) {
				sb.append("--").append(boundary).append("\r\n");
				sb.append("Content-Disposition: form-data; name=\"").append(e.getKey()).append("\"\r\n\r\n");
				sb.append(e.getValue() == null ? "" : e.getValue()).append("\r\n");
			}
			File file = new File(filePath);
			sb.append("--").append(boundary).append("\r\n");
			sb.append("Content-Disposition: form-data; name=\"img\"; filename=\"").append(file.getName()).append("\"\r\n");
			sb.append("Content-Type: application/octet-stream; charset=utf-8\r\n\r\n");
			dos.write(sb.toString().getBytes(CHARSET));
			InputStream is = new FileInputStream(file);
			try {
				byte[] buffer = new byte[1024];
				int len;
				while ((len = is.read(buffer)) != -1) {
					dos.write(buffer, 0, len);
				}
			} finally {
				is.close();
			}
			dos.write("\r\n".getBytes());
			dos.write(("--" + boundary + "--\r\n").getBytes());
			dos.flush();
			dos.close();
			if (conn.getResponseCode() == 200) {
				BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
				StringBuilder back = new StringBuilder();
				String line;
				while ((line = reader.readLine()) != null) {
					back.append(line);
				}
				reader.close();
				LogUtil.i(TAG, back.toString());
				what = SUCCESS;
				obj = back.toString();
			} else {
				what = FAIL;
			}
		} catch (UnknownHostException e) {
			what = NO_NET;
		} catch (InterruptedIOException e) {
			what = TIMEOUT;
		} catch (Exception e) {
			e.printStackTrace();
			what = FAIL;
		}
		if (isInterrupted() || handler == null) {
			return;
		}
		Message msg = handler.obtainMessage(what, obj);
		handler.sendMessage(msg);
	}
}
