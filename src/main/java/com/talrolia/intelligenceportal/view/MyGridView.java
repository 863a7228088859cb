/*
 * A grid that reports the full height of all its items and ignores drag gestures, so it can sit
 * inside a scrolling parent.
 */
package com.talrolia.intelligenceportal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class MyGridView extends GridView {
	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public MyGridView(Context context) {
		super(context);
	}
	
	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public boolean dispatchTouchEvent(MotionEvent ev) {  
        // Every move event is consumed before the grid or its children see it, so the grid never
        // scrolls; down and up still pass through.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {  
            // 表示GridView处于滚动状态，直接返回true  
            return true;  
        }  
        return super.dispatchTouchEvent(ev);  
    }  
 
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
 
        // Same spec as the city list: AT_MOST with size 536870911 plus 50.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2,MeasureSpec.AT_MOST);
 
        super.onMeasure(widthMeasureSpec, expandSpec+50);
    }
}
