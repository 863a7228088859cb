/*
 * A ViewPager whose touch handling reaches the superclass only while scrollEnable is true. With
 * setScrollEnable(false), both touch methods return false, so swipes leave the page alone while
 * setCurrentItem still changes it.
 */
package cn.zaltalor.sdk.wiiauth.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be switched off, so the flow alone moves between steps.
 */
public class UnScrollViewPager extends ViewPager {
    private boolean scrollEnable = true;

    public UnScrollViewPager(Context context) {
        super(context);
    }

    public UnScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollEnable(boolean scrollEnable) {
        this.scrollEnable = scrollEnable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The && short-circuits, so with swiping off the superclass never sees the event and no
        // drag starts.
        return scrollEnable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollEnable && super.onTouchEvent(ev);
    }
}
