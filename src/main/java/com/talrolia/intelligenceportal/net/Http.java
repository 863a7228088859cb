package com.talrolia.intelligenceportal.net;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;

/**
 * A worker thread of HttpThreadPool: takes the queued Requests one by one, sends each (GET, or
 * POST when it has post data) while a Timer counts its timeout, and hands the reply to the
 * request's HttpHandler. A request whose timer ran out gets no reply; one that fails (no
 * connection, host unreachable) keeps its timer running, so its TimerHandler fires as on a timeout.
 */
public class Http implements Runnable {

	private static final String TAG = "Http";
	private static boolean running = false;
	private static final LinkedList<Request> queue = new LinkedList<Request>();

	public int id = -1;

	public static void setRunning(boolean state) {
		Http.running = state;
	}

	/** Queues the request for the next free worker. */
	public static void sendRequest(Request request) {
		HttpThreadPool.getInstance();
		synchronized (queue) {
			queue.addLast(request);
			queue.notifyAll();
		}
	}

	private static Request take() throws InterruptedException {
		synchronized (queue) {
			while (queue.isEmpty()) {
				queue.wait();
			}
			return queue.removeFirst();
		}
	}

	@Override
	public void run() {
		while (running) {
			Request request;
			try {
				request = take();
			} catch (InterruptedException e) {
				return;
			}
			execute(request);
		}
	}

	private void execute(final Request request) {
		final boolean[] cancelled = {false};
		Timer.TimerController controller = request.timerController;
		if (controller == null) {
			controller = new Timer.TimerController() {
				@Override
				public void cancel() {
					cancelled[0] = true;
				}
			};
		}
		Timer timer = Timer.getFreeTimer(controller);
		timer.timeout = request.timeout;
		timer.startTime(request.timerHandler);
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(request.url).openConnection();
			conn.setConnectTimeout(request.timeout * 1000);
			conn.setReadTimeout(request.timeout * 1000);
			if (request.head != null) {
				for (int i = 0; i + 1 < request.head.length; i += 2) {
					conn.setRequestProperty(request.head[i], request.head[i + 1]);
				}
			}
			if (request.postData != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				OutputStream out = conn.getOutputStream();
				out.write(request.postData);
				out.close();
			}
			int code = conn.getResponseCode();
			InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			if (in != null) {
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) != -1) {
					bytes.write(buffer, 0, n);
				}
				in.close();
			}
			timer.stopTime();
			request.status = code;
			if (!cancelled[0] && request.httpHandler != null) {
				byte[] data = bytes.toByteArray();
				request.httpHandler.response(code, data, data.length);
			}
		} catch (Exception e) {
			// The timer runs on, so the request's TimerHandler hears of the failure as a timeout.
			Log.e(TAG, "request " + request.url + " failed", e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
