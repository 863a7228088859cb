/*
 * Draws two temperature lines on a shared vertical scale. setTempDay and setTempNight turn text
 * such as "25℃" into whole numbers. onDraw finds the overall minimum and maximum, then places each
 * point in its own equal-width column, with day labels above their points and night labels below.
 * The setters replace the data without calling invalidate, so new values appear at the next
 * redraw.
 */
package com.talrolia.intelligenceportal.activity.weather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The 7-day chart: a line of the day highs and one of the night lows, one point per day spread
 * across the width, each labelled with its temperature.
 */
public class LineChartViewDouble extends View {

	private static final int DAY_COLOR = 0xFFFFA726;
	private static final int NIGHT_COLOR = 0xFF42A5F5;

	private int[] tempDay = new int[0];
	private int[] tempNight = new int[0];
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density;

	public LineChartViewDouble(Context context) {
		this(context, null);
	}

	public LineChartViewDouble(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = getResources().getDisplayMetrics().density;
		linePaint.setStrokeWidth(2 * density);
		textPaint.setTextSize(12 * density);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setColor(0xFF333333);
	}

	/**
	 * The day highs; a value that is not a number throws NumberFormatException and leaves the
	 * line as it was.
	 */
	public void setTempDay(String[] temps) {
		tempDay = parse(temps);
	}

	public void setTempNight(String[] temps) {
		tempNight = parse(temps);
	}

	private static int[] parse(String[] temps) {
		int[] values = new int[temps.length];
		for (int i = 0; i < temps.length; i++) {
			// Strips the degree signs and rounds: "25℃" becomes 25, and "-3.5°" becomes -3 because
			// Math.round rounds halves upward.
			values[i] = (int) Math.round(Double.parseDouble(temps[i].replace("℃", "").replace("°", "").trim()));
		}
		return values;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The number of columns follows the longer array, so a shorter line ends early instead of
		// being stretched.
		int count = Math.max(tempDay.length, tempNight.length);
		if (count == 0) {
			return;
		}
		int max = Integer.MIN_VALUE;
		int min = Integer.MAX_VALUE;
		for (int t : tempDay) {
			max = Math.max(max, t);
			min = Math.min(min, t);
		}
		for (int t : tempNight) {
			max = Math.max(max, t);
			min = Math.min(min, t);
		}
		float top = 24 * density;
		float bottom = getHeight() - 24 * density;
		// With 7 days on a 700 px view, each column is 100 px and the points sit at x = 50, 150,
		// up to 650.
		float step = (float) getWidth() / count;
		// A negative offset puts day labels above their points; the night line's positive offset
		// puts its labels below.
		drawLine(canvas, tempDay, DAY_COLOR, step, top, bottom, max, min, -8 * density);
		drawLine(canvas, tempNight, NIGHT_COLOR, step, top, bottom, max, min, 18 * density);
	}

	private void drawLine(Canvas canvas, int[] temps, int color, float step, float top, float bottom, int max,
			int min, float labelOffset) {
		linePaint.setColor(color);
		// The range is at least 1, so equal temperatures do not divide by zero; in that case every
		// point sits on the bottom edge.
		int range = Math.max(1, max - min);
		float lastX = 0;
		float lastY = 0;
		for (int i = 0; i < temps.length; i++) {
			float x = step * i + step / 2;
			// Maps min to bottom and max to top. For example, at density 3 on a 600 px view, top
			// is 72 and bottom is 528; with temperatures from 20 to 30, a value of 25 lands at y =
			// 528 - 456 * 5 / 10 = 300.
			float y = bottom - (bottom - top) * (temps[i] - min) / range;
			if (i > 0) {
				canvas.drawLine(lastX, lastY, x, y, linePaint);
			}
			canvas.drawCircle(x, y, 3 * density, linePaint);
			canvas.drawText(temps[i] + "°", x, y + labelOffset, textPaint);
			lastX = x;
			lastY = y;
		}
	}
}
