/*
 * A loading dialog with a spinning image, an optional message and a cancel text whose click goes
 * to a listener the caller supplies. The layout is set in onCreate, which the platform runs on the
 * first show, so show starts the rotation only after super.show has built the views, and dismiss
 * stops it. Only the constructors that take a listener block dismissal by an outside touch.
 */
package com.talrolia.intelligenceportal.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrolia.intelligenceportal_jiangning.R;

public class LoadingCancelDialog extends AlertDialog {
	Context mContext;
	TextView contentV;
	private String str;
	private View.OnClickListener onClickListener;
 	private TextView textCancel;

	public LoadingCancelDialog(Context context) {
		super(context);
		this.mContext = context;
	}

	public LoadingCancelDialog(Context context, String str) {
		super(context);
		this.mContext = context;
		this.str = str;
	}

	public LoadingCancelDialog(Context context, View.OnClickListener onClickListener) {
		super(context);
		this.mContext = context;
		this.onClickListener = onClickListener;
		setCanceledOnTouchOutside(false);
	}

	public LoadingCancelDialog(Context context, String str, View.OnClickListener onClickListener) {
		super(context);
		this.mContext = context;
		this.str = str;
		this.onClickListener = onClickListener;
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading_cancel_dialog);
		contentV = (TextView) findViewById(R.id.progress_text);
		textCancel = (TextView) findViewById(R.id.textcancel);
		// A null or empty message keeps whatever text the layout defines.
		if (str != null && !"".equals(str)) {
			contentV.setText(str);
		}
		// Clicking cancel only runs this listener; nothing here dismisses the dialog, so that is
		// left to the listener. A null listener leaves the text inert.
		textCancel.setOnClickListener(onClickListener);
	}

	public void show() {
		// Any exception from showing or animating is swallowed, so a failed show raises no visible
		// error.
		try {
			super.show();
			ImageView imageView = (ImageView) findViewById(R.id.progress_in);
			Animation rotateAnimation = AnimationUtils.loadAnimation(mContext, R.anim.progress_in);
			rotateAnimation.setFillAfter(false);
			LinearInterpolator lin = new LinearInterpolator();
			rotateAnimation.setInterpolator(lin);
			imageView.startAnimation(rotateAnimation);
		} catch (Exception r) {
		}
	}

	public void dismiss() {
		try {
			super.dismiss();
			findViewById(R.id.progress_in).clearAnimation();
		} catch (Exception r) {
		}
	}
}
