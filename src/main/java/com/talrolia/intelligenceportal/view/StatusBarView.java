/*
 * A plain View with no drawing or behaviour of its own, only two constructors that pass straight
 * to View.
 */
package com.talrolia.intelligenceportal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 修改沉浸状态栏背景颜色
 */
public class StatusBarView extends View {

    public StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusBarView(Context context) {
        super(context);
    }
}
