/*
 * Lays out two NumberPickers for hour (0-23) and minute (0-59), both shown two digits wide and
 * starting at the current time. setDate parses text into them, and getTime formats them back as
 * HH:mm.
 */
package com.talrolia.intelligenceportal.utils.datecontroller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * 时、分两列滚轮的时间选择控件；时间以 HH:mm 的形式设置和取出，默认当前时间
 */
public class TimeDialog extends LinearLayout {

	private final NumberPicker hourPicker;
	private final NumberPicker minutePicker;

	public TimeDialog(Context context) {
		this(context, null);
	}

	public TimeDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		hourPicker = addPicker(23);
		minutePicker = addPicker(59);
		Calendar now = Calendar.getInstance();
		hourPicker.setValue(now.get(Calendar.HOUR_OF_DAY));
		minutePicker.setValue(now.get(Calendar.MINUTE));
	}

	private NumberPicker addPicker(int max) {
		NumberPicker picker = new NumberPicker(getContext());
		picker.setMinValue(0);
		picker.setMaxValue(max);
		// Shows single digits with a leading zero, e.g. 7 as "07", so the wheel matches the HH:mm
		// text.
		picker.setFormatter(new NumberPicker.Formatter() {
			@Override
			public String format(int value) {
				return String.format("%02d", value);
			}
		});
		picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return picker;
	}

	/**
	 * @param time HH:mm，格式不对时保持原来的时间
	 */
	public void setDate(String time) {
		if (time == null) {
			return;
		}
		String[] parts = time.trim().split(":");
		if (parts.length < 2) {
			return;
		}
		try {
			int hour = Integer.parseInt(parts[0]);
			int minute = Integer.parseInt(parts[1]);
			if (hour >= 0 && hour <= 23 && minute >= 0 && minute <= 59) {
				hourPicker.setValue(hour);
				minutePicker.setValue(minute);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @return 选中的时间，HH:mm
	 */
	public String getTime() {
		return String.format("%02d:%02d", hourPicker.getValue(), minutePicker.getValue());
	}
}
