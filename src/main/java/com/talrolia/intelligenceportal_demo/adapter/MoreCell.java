/*
 * A LinearLayout that inflates new_more_cell into itself when it is built. It gives callers its
 * icon and label views and can resize the inner cellItemLayout. Both constructors run the same
 * inflation.
 */
package com.talrolia.intelligenceportal_demo.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal_jiangning.R;

public class MoreCell extends LinearLayout {

	private Context mContext;

	public MoreCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initContentView();
	}

	public MoreCell(Context context) {
		super(context);
		mContext = context;
		initContentView();
	}

	private void initContentView() {
		LayoutInflater.from(mContext).inflate(
				R.layout.new_more_cell, this, true);
	}

	/**
	 * Only positive sizes are applied, so resize(200, 0) sets the width to 200 and keeps the
	 * current height.
	 */
	public void resize(int width, int height) {
		RelativeLayout cellItemLayout = (RelativeLayout) this
				.findViewById(R.id.cellItemLayout);

		ViewGroup.LayoutParams layoutParams = cellItemLayout
				.getLayoutParams();
		if (width > 0) {
			layoutParams.width = width;
		}
		if (height > 0) {
			layoutParams.height = height;
		}

		// Setting the params again makes the layout pick up the changed size.
		cellItemLayout.setLayoutParams(layoutParams);
	}

	public ImageView getImageView() {
		// Looks the view up on every call and returns null if the inflated layout has no view with
		// this id.
		return (ImageView) this.findViewById(R.id.imageView1);
	}

	public TextView getTextView() {
		return (TextView) this.findViewById(R.id.textView1);
	}

}
