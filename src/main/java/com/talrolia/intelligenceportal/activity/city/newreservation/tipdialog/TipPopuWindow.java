/*
 * A lazily created singleton whose methods inflate a one- or two-button tip layout, set the
 * message, button texts and listeners, and wrap the result in createWindow's full-screen focusable
 * PopupWindow. It keeps no state besides the instance, so each returned window is independent. The
 * caller shows it and, except with the two-argument one-button form, dismisses it from its own
 * listeners.
 */
package com.talrolia.intelligenceportal.activity.city.newreservation.tipdialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talrolia.intelligenceportal_jiangning.R;

/**
 * Builds the full-screen tip pop-ups: a message with one button or with two. The caller shows the
 * window (showAtLocation) and dismisses it from its listeners.
 */
public class TipPopuWindow {

	private static TipPopuWindow instance;

	/**
	 * synchronized so that concurrent first calls still create only one instance.
	 */
	public static synchronized TipPopuWindow getInstance() {
		if (instance == null) {
			instance = new TipPopuWindow();
		}
		return instance;
	}

	/**
	 * A message with one button that only closes the window.
	 */
	public PopupWindow TipOnePopuWindow(Activity activity, String msg) {
		// A one-element array lets the listener reach a window that only exists once the call it
		// is passed to returns. holder[0] is set before any click, because nothing shows the
		// window until this method has returned it.
		final PopupWindow[] holder = new PopupWindow[1];
		holder[0] = TipOnePopuWindow(activity, msg, "确定", new OnClickListener() {
			@Override
			public void onClick(View v) {
				holder[0].dismiss();
			}
		});
		return holder[0];
	}

	public PopupWindow TipOnePopuWindow(Activity activity, String msg, OnClickListener okListener) {
		// The button text defaults to "确定".
		return TipOnePopuWindow(activity, msg, "确定", okListener);
	}

	/**
	 * okListener receives the clicked button, not the window, so closing needs the returned
	 * PopupWindow kept by the caller.
	 */
	public PopupWindow TipOnePopuWindow(Activity activity, String msg, String okText,
			OnClickListener okListener) {
		View view = LayoutInflater.from(activity).inflate(R.layout.reservation_tip_popu_one, null);
		((TextView) view.findViewById(R.id.tip_popu_msg)).setText(msg);
		Button ok = (Button) view.findViewById(R.id.tip_popu_ok);
		ok.setText(okText);
		ok.setOnClickListener(okListener);
		return createWindow(view);
	}

	public PopupWindow TipTwoPopuWindow(Activity activity, String msg, String okText, String cancelText,
			OnClickListener okListener, OnClickListener cancelListener) {
		View view = LayoutInflater.from(activity).inflate(R.layout.reservation_tip_popu_two, null);
		((TextView) view.findViewById(R.id.tip_popu_msg)).setText(msg);
		Button ok = (Button) view.findViewById(R.id.tip_popu_ok);
		ok.setText(okText);
		ok.setOnClickListener(okListener);
		Button cancel = (Button) view.findViewById(R.id.tip_popu_cancel);
		cancel.setText(cancelText);
		cancel.setOnClickListener(cancelListener);
		return createWindow(view);
	}

	/**
	 * The two-button window under the name the wallet and authority screens use.
	 */
	public PopupWindow TipTwo(Activity activity, String msg, String okText, String cancelText,
			OnClickListener okListener, OnClickListener cancelListener) {
		// Same layout and behaviour as TipTwoPopuWindow.
		return TipTwoPopuWindow(activity, msg, okText, cancelText, okListener, cancelListener);
	}

	/**
	 * The same two-button window, asking whether to take a screenshot.
	 */
	public PopupWindow captureScreenPopuWindow(Activity activity, String msg, String okText, String cancelText,
			OnClickListener okListener, OnClickListener cancelListener) {
		// Also just TipTwoPopuWindow; only the caller's texts and listeners differ.
		return TipTwoPopuWindow(activity, msg, okText, cancelText, okListener, cancelListener);
	}

	private PopupWindow createWindow(View view) {
		// MATCH_PARENT both ways covers the screen; the true argument makes the window focusable,
		// so key events such as back go to it.
		PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		// A fully transparent background, so any part the layout leaves undrawn shows the screen
		// beneath.
		window.setBackgroundDrawable(new ColorDrawable(0x00000000));
		// Outside touches do not dismiss the window; only the buttons' listeners close it.
		window.setOutsideTouchable(false);
		return window;
	}
}
