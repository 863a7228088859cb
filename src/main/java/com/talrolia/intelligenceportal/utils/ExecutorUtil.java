package com.talrolia.intelligenceportal.utils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The thread pools of the requests: DEFAULT_EXECUTOR for network requests, DB_EXECUTOR for the
 * local database and uploads.
 */
public class ExecutorUtil {

	private static final String TAG = "ExecutorUtil";
	/** Waiting tasks above which the oldest waiting network requests are dropped. */
	private static final int MAX_WAITING = 64;

	private static final LinkedBlockingQueue<Runnable> DEFAULT_QUEUE = new LinkedBlockingQueue<Runnable>();
	private static final LinkedBlockingQueue<Runnable> DB_QUEUE = new LinkedBlockingQueue<Runnable>();

	public static final ThreadPoolExecutor DEFAULT_EXECUTOR = new ThreadPoolExecutor(5, 5, 30,
			TimeUnit.SECONDS, DEFAULT_QUEUE);
	public static final ThreadPoolExecutor DB_EXECUTOR = new ThreadPoolExecutor(1, 1, 30,
			TimeUnit.SECONDS, DB_QUEUE);

	/** Drops the oldest waiting network requests when too many wait. */
	public static void checkQueue() {
		int size = DEFAULT_QUEUE.size();
		LogUtil.d(TAG, "default queue size " + size);
		while (DEFAULT_QUEUE.size() > MAX_WAITING) {
			DEFAULT_QUEUE.poll();
		}
	}

	/** Logs how many database tasks wait. */
	public static int dbSize() {
		int size = DB_QUEUE.size();
		LogUtil.d(TAG, "db queue size " + size);
		return size;
	}

	/** Drops every waiting task (at logout, or when the user changes). */
	public static void clearQueue() {
		DEFAULT_QUEUE.clear();
		DB_QUEUE.clear();
	}
}
