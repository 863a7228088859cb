package com.talrolia.intelligenceportal.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Records errors: to the log, and crashes also to a file in the app's files folder.
 */
public class ErrorTracker {

	private static final String CRASH_FILE = "crash.log";

	/** An error caught in the given class. */
	public static void e(Throwable e, Class<?> where, String message) {
		Log.e(where == null ? "ErrorTracker" : where.getSimpleName(), String.valueOf(message), e);
	}

	/** An information line from the given class. */
	public static void i(String tag, Class<?> where, String message) {
		Log.i(tag, (where == null ? "" : where.getSimpleName() + ": ") + message);
	}

	/** An error that ended an action: logged and appended to the crash file. */
	public static void e_crash(Throwable e, Context context, String message) {
		Log.e("ErrorTracker", String.valueOf(message), e);
		if (context == null) {
			return;
		}
		PrintWriter pw = null;
		try {
			File file = new File(context.getFilesDir(), CRASH_FILE);
			pw = new PrintWriter(new FileWriter(file, true));
			pw.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date())
					+ " " + message);
			if (e != null) {
				e.printStackTrace(pw);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (pw != null) {
				pw.close();
			}
		}
	}
}
