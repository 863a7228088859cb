/*
 * Lays out three NumberPickers side by side for year, month and day, and keeps the day picker's
 * maximum equal to the length of the chosen month. Changes to year or month, and every setValues
 * call, go through updateDays. setDate parses text into setValues, and getDate formats the three
 * values back.
 */
package com.talrolia.intelligenceportal.utils.datecontroller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * 年、月、日三列滚轮的日期选择控件；日期以 yyyy-MM-dd 的形式设置和取出，默认今天
 */
public class DateDialog extends LinearLayout {

	private final NumberPicker yearPicker;
	private final NumberPicker monthPicker;
	private final NumberPicker dayPicker;

	public DateDialog(Context context) {
		this(context, null);
	}

	public DateDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		Calendar now = Calendar.getInstance();
		// Offers a hundred years on either side of the current year; setValues widens this range
		// when it is given a year outside it.
		yearPicker = addPicker(now.get(Calendar.YEAR) - 100, now.get(Calendar.YEAR) + 100);
		monthPicker = addPicker(1, 12);
		dayPicker = addPicker(1, 31);
		// Only year and month change a month's length, so the day picker has no listener.
		NumberPicker.OnValueChangeListener listener = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				updateDays();
			}
		};
		yearPicker.setOnValueChangedListener(listener);
		monthPicker.setOnValueChangedListener(listener);
		setValues(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
	}

	private NumberPicker addPicker(int min, int max) {
		NumberPicker picker = new NumberPicker(getContext());
		picker.setMinValue(min);
		picker.setMaxValue(max);
		// Blocking descendant focus keeps the picker's text field from taking focus, so values are
		// changed by scrolling.
		picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return picker;
	}

	/**
	 * 按所选年月更新当月的天数
	 */
	private void updateDays() {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		// Day 1 of the chosen month gives that month's actual length: February 2024 yields 29 and
		// April yields 30.
		calendar.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
		dayPicker.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	private void setValues(int year, int month, int day) {
		if (year < yearPicker.getMinValue()) {
			yearPicker.setMinValue(year);
		}
		if (year > yearPicker.getMaxValue()) {
			yearPicker.setMaxValue(year);
		}
		yearPicker.setValue(year);
		monthPicker.setValue(month);
		// The day's maximum is updated before the day is set, so a day such as 31 is applied
		// against the right month's range.
		updateDays();
		dayPicker.setValue(day);
	}

	/**
	 * @param date yyyy-MM-dd，格式不对时保持原来的日期
	 */
	public void setDate(String date) {
		if (date == null) {
			return;
		}
		// Parts need not be zero-padded, so "2024-3-5" sets 5 March 2024. A non-numeric part is
		// caught and logged before setValues runs, which leaves the pickers as they were.
		String[] parts = date.trim().split("-");
		if (parts.length != 3) {
			return;
		}
		try {
			setValues(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @return 选中的日期，yyyy-MM-dd
	 */
	public String getDate() {
		return String.format("%04d-%02d-%02d", yearPicker.getValue(), monthPicker.getValue(), dayPicker.getValue());
	}
}
