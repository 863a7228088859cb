/*
 * Sets up a GridView in code as a seven-column calendar grid that spans its parent's width. It
 * leaves one-pixel gaps between cells over the calendar_item background colour, so that colour
 * shows wherever the cells don't cover it.
 */
package com.talrolia.intelligenceportal.utils.calendar;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.talrolia.intelligenceportal_jiangning.R;

public class CalendarGridView extends GridView {

    private final Context mContext;

    public CalendarGridView(Context context) {
        super(context);
        this.mContext = context;
        setGirdView();
    }

    private void setGirdView() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        setNumColumns(7);
        setGravity(Gravity.CENTER_VERTICAL);
        setVerticalSpacing(1);
        setHorizontalSpacing(1);
        setBackgroundColor(getResources().getColor(
                R.color.calendar_item));
        // The cast requires an Activity context; any other Context throws ClassCastException here.
        WindowManager wm = ((Activity) mContext).getWindowManager();
        Display display = wm.getDefaultDisplay();

    }
}
