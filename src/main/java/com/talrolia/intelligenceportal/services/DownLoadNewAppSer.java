/*
 * Downloads an app package from the url extra on a background thread and then opens it in the
 * installer. The thread writes the file and posts progress, done or fail messages to a main-looper
 * handler. The handler updates or closes DownloadProgressDialog, starts the installer or shows a
 * toast, and stops the service. While one download runs, the downloading flag makes later start
 * commands start no second thread.
 */
package com.talrolia.intelligenceportal.services;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.talrolia.intelligenceportal.components.DownloadProgressDialog;
import com.talrolia.intelligenceportal.utils.LogUtil;
import com.talrolia.intelligenceportal.utils.ToastUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new version of the app from the "url" extra into the app's download folder,
 * shows the progress on DownloadProgressDialog, and then opens the package installer.
 */
public class DownLoadNewAppSer extends Service {

	private static final String TAG = "DownLoadNewAppSer";
	private static final int MSG_PROGRESS = 1;
	private static final int MSG_DONE = 2;
	private static final int MSG_FAIL = 3;

	/**
	 * True from the start of a download thread until that thread's finally block; it is set on the
	 * main thread and cleared on the worker.
	 */
	private boolean downloading;

	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			DownloadProgressDialog dialog = DownloadProgressDialog.getInstance();
			switch (msg.what) {
				case MSG_PROGRESS:
					if (dialog != null) {
						dialog.updateProgress(msg.arg1, msg.arg2);
					}
					break;
				case MSG_DONE:
					if (dialog != null) {
						dialog.closseProgressDialog();
					}
					install((File) msg.obj);
					stopSelf();
					break;
				case MSG_FAIL:
					if (dialog != null) {
						dialog.closseProgressDialog();
					}
					ToastUtils.makeText(DownLoadNewAppSer.this, "下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
					stopSelf();
					break;
				default:
					break;
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A missing or empty url takes the same fail path, which closes the dialog, shows a toast
		// and stops the service.
		final String url = intent != null ? intent.getStringExtra("url") : null;
		if (url == null || url.length() == 0) {
			handler.sendEmptyMessage(MSG_FAIL);
			return START_NOT_STICKY;
		}
		if (!downloading) {
			downloading = true;
			new Thread(new Runnable() {
				@Override
				public void run() {
					download(url);
				}
			}).start();
		}
		return START_NOT_STICKY;
	}

	private void download(String url) {
		HttpURLConnection conn = null;
		InputStream in = null;
		FileOutputStream out = null;
		try {
			// Uses the app's external folder "apk", or internal files when external storage is
			// unavailable; every download overwrites the same jiangning.apk.
			File dir = getExternalFilesDir("apk");
			if (dir == null) {
				dir = getFilesDir();
			}
			dir.mkdirs();
			File file = new File(dir, "jiangning.apk");
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			// This is -1 when the server sends no length; the total then shows as 0 KB and the
			// end-of-file test below never matches.
			long length = conn.getContentLength();
			in = conn.getInputStream();
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int n;
			long loaded = 0;
			long lastReport = 0;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
				loaded += n;
				// Reports after each gain of more than 64 KB and once more at the exact end; with
				// full 8192-byte reads the first report comes at 73728 bytes.
				if (loaded - lastReport > 64 * 1024 || loaded == length) {
					lastReport = loaded;
					// Sizes go as whole KB in arg1 and arg2, so 1500 bytes shows as 1 KB.
					handler.obtainMessage(MSG_PROGRESS, (int) (loaded / 1024), (int) (length / 1024)).sendToTarget();
				}
			}
			out.close();
			in.close();
			// Posted only after the file is closed, so the installer gets the complete file.
			handler.obtainMessage(MSG_DONE, file).sendToTarget();
		} catch (Exception e) {
			LogUtil.e(TAG, "download failed", e);
			handler.sendEmptyMessage(MSG_FAIL);
		} finally {
			downloading = false;
			closeQuietly(out);
			closeQuietly(in);
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException ignored) {
			}
		}
	}

	private void install(File apk) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
			// NEW_TASK is needed because a service has no task of its own to start the installer
			// in.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
			startActivity(intent);
		} catch (Exception e) {
			LogUtil.e(TAG, "install failed", e);
		}
	}
}
