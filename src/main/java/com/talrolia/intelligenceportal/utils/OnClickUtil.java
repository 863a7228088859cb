package com.talrolia.intelligenceportal.utils;

import android.os.SystemClock;

/**
 * Guards against repeated taps: each method returns true (drop the tap) when the previous
 * tap that it let through was less than its interval ago.
 */
public class OnClickUtil {

	/** Interval of isMostPost, for buttons that send a request. */
	private static final long POST_INTERVAL = 1000;
	/** Interval of isMostPosts, for ordinary clicks. */
	private static final long POSTS_INTERVAL = 500;

	private static long lastPostTime;
	private static long lastPostsTime;

	public static synchronized boolean isMostPost() {
		long now = SystemClock.elapsedRealtime();
		if (lastPostTime != 0 && now - lastPostTime < POST_INTERVAL) {
			return true;
		}
		lastPostTime = now;
		return false;
	}

	public static synchronized boolean isMostPosts() {
		long now = SystemClock.elapsedRealtime();
		if (lastPostsTime != 0 && now - lastPostsTime < POSTS_INTERVAL) {
			return true;
		}
		lastPostsTime = now;
		return false;
	}
}
