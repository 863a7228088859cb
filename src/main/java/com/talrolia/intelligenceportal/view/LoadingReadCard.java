/*
 * Follows the same loading pattern as the other loading dialogs, but inflates the read-card layout
 * and keeps the default window background. str is read only in onCreate, so the message cannot
 * change through it after the first show.
 */
package com.talrolia.intelligenceportal.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrolia.intelligenceportal_jiangning.R;

public class LoadingReadCard extends AlertDialog {
	Context mContext;
	TextView contentV;
	private String str;
	public LoadingReadCard(Context context) {
		super(context);
		this.mContext = context;
	}

	public LoadingReadCard(Context context, String str) {
		super(context);
		this.mContext = context;
		this.str = str;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading_readcard);
		contentV=(TextView) findViewById(R.id.progress_text);
		// Null or empty keeps the layout's default message.
		if(str!=null&&!"".equals(str)){
			contentV.setText(str);
		}
	}

	public void show() {
		try {
			super.show();
			ImageView imageView = (ImageView) findViewById(R.id.progress_in);
			Animation rotateAnimation = AnimationUtils.loadAnimation(mContext, R.anim.progress_in);
			rotateAnimation.setFillAfter(false);
			LinearInterpolator lin = new LinearInterpolator();
			rotateAnimation.setInterpolator(lin);
			// The animation is reloaded on every show, so each show call restarts it from the
			// beginning.
			imageView.startAnimation(rotateAnimation);
		} catch (Exception r) {
		}
	}
	public void dismiss() {
		try {
			// The animation is cleared after dismiss, and any exception from either step is
			// swallowed.
			super.dismiss();
			findViewById(R.id.progress_in).clearAnimation();
		} catch (Exception r) {
		}
	}
}
