/*
 * Draws one 60 dp column per hourly forecast, so its measured width grows with the number of hours
 * and a surrounding horizontal scroller pans it. setHourList turns each bean into an HourItem,
 * finds the temperature range and requests a new layout. onDraw maps each temperature into the
 * upper band of the view, draws the connected line and its points, then draws the icon, wind level
 * and time below. setScrollOffset only triggers a redraw.
 */
package com.talrolia.intelligenceportal.activity.weather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.talrolia.intelligenceportal.model.weather.HourForecastBean;
import com.talrolia.intelligenceportal.utils.WeatherChanger;

import java.util.ArrayList;
import java.util.List;

/**
 * The 24-hour strip: one column per hour with its temperature on a line, the weather icon, the
 * wind and the time, wider than the screen and scrolled by IndexHorizontalScrollView.
 */
public class Today24HourView extends View {

	/**
	 * Column width in dp; onMeasure and onDraw both multiply it by density, so the measured width
	 * and the drawn columns agree.
	 */
	private static final int ITEM_WIDTH_DP = 60;
	private static final int HEIGHT_DP = 200;

	private final List<HourItem> items = new ArrayList<HourItem>();
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density;
	/**
	 * Set by setHourList from the parsed temperatures. With an empty list they stay at the integer
	 * extremes, which onDraw never reads because it returns early when there are no items.
	 */
	private int maxTemp;
	private int minTemp;

	public Today24HourView(Context context) {
		this(context, null);
	}

	public Today24HourView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = getResources().getDisplayMetrics().density;
		linePaint.setColor(Color.WHITE);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(2 * density);
		pointPaint.setColor(Color.WHITE);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(12 * density);
	}

	public void setHourList(List<HourForecastBean> hourList) {
		items.clear();
		maxTemp = Integer.MIN_VALUE;
		minTemp = Integer.MAX_VALUE;
		for (HourForecastBean bean : hourList) {
			HourItem item = new HourItem();
			item.time = bean.getTime();
			item.weather = bean.getWeather();
			item.temperature = bean.getTemp();
			// The icon depends on the weather code and the hour; "08:00" passes hour "08".
			item.res = WeatherChanger.getInstance().getNewWeather24ImgId(bean.getWeatherICON() + "", hourOf(bean.getTime()));
			// Wind text that is not a number shows as level 0.
			item.windy = parseInt(bean.getWindSpeed(), 0);
			// An unparsable temperature counts as 0 when the range is found.
			int temp = parseInt(bean.getTemp(), 0);
			maxTemp = Math.max(maxTemp, temp);
			minTemp = Math.min(minTemp, temp);
			items.add(item);
		}
		// requestLayout is needed because the measured width depends on the item count.
		requestLayout();
		invalidate();
	}

	public void setScrollOffset(int offset, int visibleWidth) {
		invalidate();
	}

	private static String hourOf(String time) {
		if (time == null) {
			return "12";
		}
		int colon = time.indexOf(':');
		// Takes up to two characters before the first colon: "8:30" gives "8", and text ending in
		// "14:00" gives "14". With no colon, or a colon in the first position, the whole string is
		// used.
		String hour = colon > 0 ? time.substring(Math.max(0, colon - 2), colon) : time;
		return hour.trim();
	}

	private static int parseInt(String value, int def) {
		try {
			return (int) Math.round(Double.parseDouble(value.replace("℃", "").replace("°", "").trim()));
		} catch (Exception e) {
			return def;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// At least one column wide even with no items; 24 hours at density 3 give 24 * 60 * 3 =
		// 4320 px. The width spec is not consulted, so the view can be wider than its scroller.
		int width = (int) (Math.max(items.size(), 1) * ITEM_WIDTH_DP * density);
		// resolveSize keeps 200 dp unless the parent's height spec is exact or caps it lower.
		setMeasuredDimension(width, resolveSize((int) (HEIGHT_DP * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (items.isEmpty()) {
			return;
		}
		float itemWidth = ITEM_WIDTH_DP * density;
		float top = 30 * density;
		// The temperature line uses the band from 30 dp down to 45% of the height; icons start
		// lower, at 55%.
		float bottom = getHeight() * 0.45f;
		int range = Math.max(1, maxTemp - minTemp);
		Path path = new Path();
		for (int i = 0; i < items.size(); i++) {
			HourItem item = items.get(i);
			// An unparsable temperature is drawn at minTemp, on the bottom of the band.
			int temp = parseInt(item.temperature, minTemp);
			int x = (int) (itemWidth * i + itemWidth / 2);
			// With min 20, max 30 and temperature 25, the point sits halfway between bottom and
			// top; the int cast drops any fraction.
			int y = (int) (bottom - (bottom - top) * (temp - minTemp) / range);
			// Points are stored on each item so that the second loop draws the labels at the same
			// place.
			item.tempPoint = new Point(x, y);
			if (i == 0) {
				path.moveTo(x, y);
			} else {
				path.lineTo(x, y);
			}
		}
		canvas.drawPath(path, linePaint);
		float iconSize = 24 * density;
		for (HourItem item : items) {
			Point p = item.tempPoint;
			canvas.drawCircle(p.x, p.y, 3 * density, pointPaint);
			canvas.drawText((item.temperature == null ? "" : item.temperature) + "°", p.x, p.y - 8 * density, textPaint);
			int iconTop = (int) (getHeight() * 0.55f);
			// A resource id of 0 or less means no icon for that hour; the text rows are still
			// drawn.
			Drawable icon = item.res > 0 ? getResources().getDrawable(item.res) : null;
			if (icon != null) {
				icon.setBounds((int) (p.x - iconSize / 2), iconTop, (int) (p.x + iconSize / 2), (int) (iconTop + iconSize));
				icon.draw(canvas);
			}
			// The box spans two icon widths under the icon; only its bottom is used, to place the
			// wind text.
			item.windyBoxRect = new Rect((int) (p.x - iconSize), (int) (iconTop + iconSize + 4 * density),
					(int) (p.x + iconSize), (int) (iconTop + iconSize + 20 * density));
			// Shows the parsed wind level followed by the unit 级.
			canvas.drawText(item.windy + "级", p.x, item.windyBoxRect.bottom - 4 * density, textPaint);
			canvas.drawText(item.time == null ? "" : item.time, p.x, getHeight() - 8 * density, textPaint);
		}
	}
}
