package com.talrolia.intelligenceportal.activity.city.newreservation.until;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * A ListView whose rows are SlideViews: the touches on a row are passed to that row so it can
 * slide open, and the list itself still scrolls and clicks as usual. isClick tells whether the
 * last touch was a tap rather than a slide.
 */
public class ListViewCompat extends ListView {

	private SlideView mFocusedItemView;
	private float mDownX;
	private float mDownY;
	private boolean mClick = true;

	public ListViewCompat(Context context) {
		super(context);
	}

	public ListViewCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListViewCompat(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mDownX = event.getX();
			mDownY = event.getY();
			mClick = true;
			int position = pointToPosition((int) event.getX(), (int) event.getY());
			mFocusedItemView = null;
			if (position != INVALID_POSITION) {
				View child = getChildAt(position - getFirstVisiblePosition());
				if (child instanceof SlideView) {
					mFocusedItemView = (SlideView) child;
				}
			}
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			if (Math.abs(event.getX() - mDownX) > slop || Math.abs(event.getY() - mDownY) > slop) {
				mClick = false;
			}
		}
		if (mFocusedItemView != null) {
			mFocusedItemView.onRequireTouchEvent(event);
		}
		return super.onTouchEvent(event);
	}

	public boolean isClick() {
		return mClick;
	}
}
