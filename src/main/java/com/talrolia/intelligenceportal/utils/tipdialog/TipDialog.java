/*
 * Builds and shows a one-button, non-cancelable tip dialog over an activity, using the
 * p5_tip_dialog layout.
 */
package com.talrolia.intelligenceportal.utils.tipdialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talrolia.intelligenceportal_jiangning.R;

/**
 * 提示对话框
 */
public class TipDialog {

	private static TipDialog mInstance;

	public static synchronized TipDialog getInstance() {
		if (mInstance == null) {
			mInstance = new TipDialog();
		}
		return mInstance;
	}

	/**
	 * 只有一个按钮的提示框，不能取消，点击按钮关闭提示框后执行okListener
	 */
	public Dialog TipOneClick(Activity activity, String msg, String okText, final View.OnClickListener okListener) {
		final Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
		View view = LayoutInflater.from(activity).inflate(R.layout.p5_tip_dialog, null);
		((TextView) view.findViewById(R.id.tip_message)).setText(msg);
		Button ok = (Button) view.findViewById(R.id.tip_ok);
		ok.setText(okText);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the listener runs, so the listener already sees
				// it closed.
				dialog.dismiss();
				if (okListener != null) {
					okListener.onClick(v);
				}
			}
		});
		dialog.setContentView(view);
		dialog.setCancelable(false);
		// Showing on a finishing activity is skipped, but the unshown dialog is still returned.
		if (!activity.isFinishing()) {
			dialog.show();
		}
		return dialog;
	}
}
