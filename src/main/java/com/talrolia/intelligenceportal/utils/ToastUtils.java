package com.talrolia.intelligenceportal.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Makes toasts; a new toast replaces the one still showing, so taps in a row show one message.
 */
public class ToastUtils {

	private static Toast sToast;

	public static Toast makeText(Context context, CharSequence text, int duration) {
		if (sToast != null) {
			sToast.cancel();
		}
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		sToast = Toast.makeText(app, text, duration);
		return sToast;
	}

	public static Toast makeText(Context context, int resId, int duration) {
		return makeText(context, context.getResources().getText(resId), duration);
	}
}
