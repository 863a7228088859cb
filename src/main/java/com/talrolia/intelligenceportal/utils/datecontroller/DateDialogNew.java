/*
 * Adds nothing to DateDialog; both constructors pass straight through, so the pickers, defaults
 * and yyyy-MM-dd format are the parent's.
 */
package com.talrolia.intelligenceportal.utils.datecontroller;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 提醒时间对话框中用的日期选择控件，用法与 DateDialog 相同
 */
public class DateDialogNew extends DateDialog {

	public DateDialogNew(Context context) {
		super(context);
	}

	public DateDialogNew(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
