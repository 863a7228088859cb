/*
 * A plain loading dialog: a rotating image with an optional message, built in onCreate on the
 * first show and animated from show until dismiss.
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

public class LoadingDiaolog extends AlertDialog {
	Context mContext;
	TextView contentV;
	private String str;
	public LoadingDiaolog(Context context) {
		super(context);
		this.mContext = context;

	}
	public LoadingDiaolog(Context context,String str) {
		super(context);
		this.mContext = context;
		this.str = str;

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.progress_dialog);
		// Clearing the window background leaves only the layout's own drawing visible around the
		// spinner.
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		contentV=(TextView) findViewById(R.id.progress_text);
		if(str!=null&&!"".equals(str)){
			contentV.setText(str);
		}
	}
	public void show() {
		try {
			// super.show must come first, because it triggers onCreate and the content view;
			// before that findViewById finds nothing.
			super.show();
			ImageView imageView = (ImageView) findViewById(R.id.progress_in);
			Animation rotateAnimation = AnimationUtils.loadAnimation(mContext, R.anim.progress_in);
			// Linear interpolation keeps the spin at a constant speed, and with fill-after off the
			// image returns to its start pose once the animation stops.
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
