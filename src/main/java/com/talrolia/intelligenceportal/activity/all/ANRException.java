/*
 * Runtime exception whose stack trace is replaced with the main looper thread's current trace, so
 * a report shows where the UI thread was when it was created.
 */
package com.talrolia.intelligenceportal.activity.all;

import android.os.Looper;

public class ANRException extends RuntimeException {
	public ANRException() {
		super("应用程序无响应，快来改BUG啊！！");
		this.setStackTrace(Looper.getMainLooper().getThread().getStackTrace());
	}
}
