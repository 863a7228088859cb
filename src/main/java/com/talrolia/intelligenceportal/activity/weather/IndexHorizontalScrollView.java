package com.talrolia.intelligenceportal.activity.weather;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import com.talrolia.intelligenceportal.model.weather.HourForecastBean;

import java.util.List;

/**
 * The scroller around the 24-hour strip: it hands the hours to the Today24HourView inside it and
 * tells that view how far it has been scrolled, so the view can keep its labels in sight.
 */
public class IndexHorizontalScrollView extends HorizontalScrollView {

	private Today24HourView today24HourView;

	public IndexHorizontalScrollView(Context context) {
		super(context);
	}

	public IndexHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setToday24HourView(Today24HourView today24HourView, List<HourForecastBean> hourList) {
		this.today24HourView = today24HourView;
		today24HourView.setHourList(hourList);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (today24HourView != null) {
			today24HourView.setScrollOffset(l, getWidth());
		}
	}
}
