/*
 * Downloads a URL into saveDir/fileName on a new thread for each call. The listener hears from
 * that thread: percent progress while reading, then the file's absolute path, or a failure on any
 * exception. The singleton holds no state, so downloads may overlap.
 */
package com.talrolia.intelligenceportal.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file on a thread of its own and tells a listener the progress (percent), the saved
 * file's path, or the failure. The listener is called on that thread.
 */
public class DownloadUtil {

	public interface OnDownloadListener {
		void onDownloadSuccess(String filePath);

		void onDownloading(int progress);

		void onDownloadFailed();
	}

	private static DownloadUtil instance;

	public static synchronized DownloadUtil getInstance() {
		if (instance == null) {
			instance = new DownloadUtil();
		}
		return instance;
	}

	public void download(final String url, final String saveDir, final String fileName,
			final OnDownloadListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				InputStream in = null;
				FileOutputStream out = null;
				try {
					File dir = new File(saveDir);
					// Creates any missing folders and leaves an existing folder as it is.
					dir.mkdirs();
					File file = new File(dir, fileName);
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(30000);
					conn.setReadTimeout(30000);
					// This is -1 when the server sends no length, and the progress then stays at
					// 0.
					long total = conn.getContentLength();
					in = conn.getInputStream();
					out = new FileOutputStream(file);
					byte[] buf = new byte[8192];
					long sum = 0;
					int len;
					int last = -1;
					while ((len = in.read(buf)) != -1) {
						out.write(buf, 0, len);
						sum += len;
						int progress = total > 0 ? (int) (sum * 100 / total) : 0;
						// The listener hears only when the whole percent changes, at most 101
						// times; for example, 8192 of 200000 bytes gives 4.
						if (progress != last) {
							last = progress;
							listener.onDownloading(progress);
						}
					}
					out.flush();
					out.close();
					in.close();
					// Called after the file is closed, so the path points to a complete file.
					listener.onDownloadSuccess(file.getAbsolutePath());
				} catch (Exception e) {
					e.printStackTrace();
					listener.onDownloadFailed();
				} finally {
					try {
						if (out != null) {
							out.close();
						}
					} catch (Exception ignored) {
					}
					try {
						if (in != null) {
							in.close();
						}
					} catch (Exception ignored) {
					}
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}).start();
	}
}
