/*
 * Reports each scroll position change of a vertical ScrollView to one optional listener, after the
 * ScrollView has updated itself.
 */
package com.talrolia.intelligenceportal.activity.weather;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that tells its listener where it has scrolled to.
 */
public class AsyncScrollView extends ScrollView {

	public interface OnScrollChangedListener {
		void onScrollChanged(int l, int t, int oldl, int oldt);
	}

	/**
	 * Only one listener is kept; setting a new one replaces the old, and null stops the reports.
	 */
	private OnScrollChangedListener onScrollChangedListener;

	public AsyncScrollView(Context context) {
		super(context);
	}

	public AsyncScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollChangedListener(OnScrollChangedListener listener) {
		onScrollChangedListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollChangedListener != null) {
			// l and t are the new horizontal and vertical scroll offsets in pixels; oldl and oldt
			// are the previous ones.
			onScrollChangedListener.onScrollChanged(l, t, oldl, oldt);
		}
	}
}
