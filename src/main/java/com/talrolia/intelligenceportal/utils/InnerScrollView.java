/*
 * ScrollView meant to sit inside a parent ScrollView set through setParentScrollView. It caps its
 * own height at maxHeight, and while a touch is down in it asks the parent not to intercept,
 * releasing that on up or cancel.
 */
package com.talrolia.intelligenceportal.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class InnerScrollView extends ScrollView {
	/**
	 * Height cap in pixels; any value of -1 or below leaves the parent's height spec unchanged.
	 */
	private int maxHeight=200;
	ScrollView parentScrollView;
	
	public ScrollView getParentScrollView() {
		return parentScrollView;
	}

	public void setParentScrollView(ScrollView parentScrollView) {
		this.parentScrollView = parentScrollView;
	}


	public InnerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}
	
    public int getMaxHeight() {
		return maxHeight;
	}

	public void setMaxHeight(int maxHeight) {
		this.maxHeight = maxHeight;
	}

	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
		int hightMS = heightMeasureSpec;
		if(maxHeight>-1){
			// AT_MOST lets shorter content keep its height while taller content is limited to
			// maxHeight and scrolls.
			hightMS=View.MeasureSpec.makeMeasureSpec(maxHeight,View.MeasureSpec.AT_MOST);
		}
    	super.onMeasure(widthMeasureSpec, hightMS);
    }
    
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		switch (action) {
			 case MotionEvent.ACTION_DOWN:
				 // Blocking the parent on down keeps the following moves with this view instead of
				 // the outer scroll.
				 setParentScrollAble(false);
				 break;
			 case MotionEvent.ACTION_MOVE:
				 break;
			 case MotionEvent. ACTION_UP:
			 case MotionEvent. ACTION_CANCEL:
				 setParentScrollAble(true);
				 break;
			 }
		return super.onInterceptTouchEvent(ev);
	}

	private void setParentScrollAble(boolean falg) {
		if(parentScrollView!=null) {
			// The argument is inverted: allowing the parent to scroll means not disallowing its
			// interception; nothing happens when no parent is set.
			parentScrollView.requestDisallowInterceptTouchEvent(!falg);
		}
	}
}
