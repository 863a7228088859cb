package com.talrolia.intelligenceportal.view.xmarqueeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewFlipper;

/**
 * A flipper whose rows come from an XMarqueeViewAdapter; it flips every 3 seconds while there is
 * more than one row.
 */
public class XMarqueeView extends ViewFlipper {

	public XMarqueeView(Context context) {
		this(context, null);
	}

	public XMarqueeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFlipInterval(3000);
	}

	public void setAdapter(XMarqueeViewAdapter<?> adapter) {
		adapter.attach(this);
		stopFlipping();
		removeAllViews();
		for (int i = 0; i < adapter.getItemCount(); i++) {
			View view = adapter.onCreateView(this);
			adapter.onBindView(this, view, i);
			addView(view);
		}
		if (adapter.getItemCount() > 1) {
			startFlipping();
		}
	}
}
