/*
 * Shows toasts centred on the screen. The first overload uses the system toast look, while the
 * second wraps the message in its own fixed-width TextView so that long text breaks into lines at
 * that width.
 */
package com.talrolia.intelligenceportal.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 屏幕中间显示的提示
 */
public class MsgTools {

	public static void showToastInCenter(Context context, String msg, int duration) {
		Toast toast = Toast.makeText(context, msg, duration);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * @param width 提示文字的宽度(像素)，长文字按此宽度换行
	 */
	public static void showToastInCenter(Context context, String msg, int duration, int width) {
		TextView text = new TextView(context);
		text.setText(msg);
		text.setWidth(width);
		text.setGravity(Gravity.CENTER);
		// White text on a black background that is 0xCC (about 80%) opaque, since a custom view
		// replaces the system toast look.
		text.setTextColor(0xFFFFFFFF);
		text.setBackgroundColor(0xCC000000);
		// 12 dp turned into pixels, so at density 2.0 the padding is 24 px on each side.
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		text.setPadding(padding, padding, padding, padding);
		Toast toast = new Toast(context);
		toast.setView(text);
		toast.setDuration(duration);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
