/*
 * Adds nothing to TimeDialog; both constructors pass straight through, so the pickers, defaults
 * and HH:mm format are the parent's.
 */
package com.talrolia.intelligenceportal.utils.datecontroller;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 提醒时间对话框中用的时间选择控件，用法与 TimeDialog 相同
 */
public class TimeDialogNew extends TimeDialog {

	public TimeDialogNew(Context context) {
		super(context);
	}

	public TimeDialogNew(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
