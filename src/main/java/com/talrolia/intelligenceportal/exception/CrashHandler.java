/*
 * init installs the shared instance as the default handler and remembers the one it replaced. On a
 * crash, it records the exception with the context given to init, then passes the same thread and
 * exception on. If no earlier handler existed, nothing more is done here.
 */
package com.talrolia.intelligenceportal.exception;

import android.content.Context;

import com.talrolia.intelligenceportal.utils.ErrorTracker;

/**
 * Records an uncaught exception in the crash file (ErrorTracker.e_crash), then lets the
 * previous handler end the app as usual.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static CrashHandler instance;
	private Context mContext;
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private CrashHandler() {
	}

	public static synchronized CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	public void init(Context context) {
		mContext = context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// Without this check, a second init would make this handler its own predecessor, and a
		// crash would then loop forever.
		if (current != this) {
			mDefaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		ErrorTracker.e_crash(ex, mContext, "uncaught exception in thread " + thread.getName());
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
