/*
 * Checks the helpers behind the city and weather screens one at a time, each on a bare Activity or
 * on the application context. The plain Application is configured instead of the app's own, so the
 * app's start-up work does not run. The tests cover lunar-date text, weather code lookups, the
 * saved-search list, the booking tip pop-up, the hourly weather strip and the day/night chart, the
 * help picture carousel and the share sheet.
 */
package com.talrolia.intelligenceportal.activity.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import com.talrolia.intelligenceportal.activity.city.newreservation.tipdialog.TipPopuWindow;
import com.talrolia.intelligenceportal.activity.tool.onekeyshare.OnekeyShare;
import com.talrolia.intelligenceportal.adapter.family.HelpImageAdapter;
import com.talrolia.intelligenceportal.components.taptwo.CircleFlowIndicator;
import com.talrolia.intelligenceportal.components.taptwo.ViewFlow;
import com.talrolia.intelligenceportal.activity.weather.IndexHorizontalScrollView;
import com.talrolia.intelligenceportal.activity.weather.LineChartViewDouble;
import com.talrolia.intelligenceportal.activity.weather.Today24HourView;
import com.talrolia.intelligenceportal.model.weather.HourForecastBean;
import com.talrolia.intelligenceportal.utils.WeatherChanger;
import com.talrolia.intelligenceportal.utils.calendar.LunarCalendar;
import com.talrolia.intelligenceportal.utils.spinercontroller.SpinnerData;
import com.talrolia.intelligenceportal_jiangning.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The city services' helpers: lunar dates of the weather screen, weather codes, saved search
 * entries and the booking tip pop-up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CityHelpersTest {

	@Test
	public void lunarDates() {
		LunarCalendar calendar = LunarCalendar.getInstance();
		// The fifth argument adds the cyclic year name and the fourth adds the day; with both
		// false, only the month is left.
		assertEquals("甲辰年正月初一", calendar.getLunarDate(2024, 2, 10, true, true));
		assertEquals("八月十五", calendar.getLunarDate(2025, 10, 6, true, false));
		// A leap month carries the 闰 prefix.
		assertEquals("闰二月初一", calendar.getLunarDate(2023, 3, 22, true, false));
		assertEquals("三月", calendar.getLunarDate(2023, 4, 20, false, false));
	}

	@Test
	public void weatherCodes() {
		WeatherChanger changer = WeatherChanger.getInstance();
		// change maps two-digit weather codes to their names.
		assertEquals("晴", changer.change("00"));
		assertEquals("中雨", changer.change("08"));
		assertEquals("霾", changer.change("53"));
		// The 24-hour icon depends on the hour given as the second argument: for the same code,
		// hour 12 gives the day icon and hour 23 the night icon.
		assertEquals(R.drawable.weather_icon_sunny, changer.getNewWeather24ImgId("0", "12"));
		assertEquals(R.drawable.weather_icon_sunny_night, changer.getNewWeather24ImgId("0", "23"));
		assertEquals(R.drawable.weather_bg_rain, changer.getBigBgNew("07"));
		// AQI colours go by band: 42 falls in the first band and 420 in the sixth.
		assertEquals(R.color.air_color_one, changer.getAQIColorResource(42));
		assertEquals(R.color.air_color_six, changer.getAQIColorResource(420));
	}

	@Test
	public void savedSearchEntriesNewestFirst() {
		SpinnerData data = SpinnerData.getInstance(RuntimeEnvironment.getApplication());
		data.putSpName("TestSearch", "TestSearchNum", "阿莫西林");
		data.putSpName("TestSearch", "TestSearchNum", "布洛芬");
		// Saving an entry that is already present moves it to the front rather than adding a copy,
		// which is why it is listed first.
		data.putSpName("TestSearch", "TestSearchNum", "阿莫西林");
		// A blank entry is ignored, leaving two entries.
		data.putSpName("TestSearch", "TestSearchNum", " ");
		List<String> names = data.getSPName("TestSearch", "TestSearchNum");
		assertEquals(2, names.size());
		assertEquals("阿莫西林", names.get(0));
		assertEquals("布洛芬", names.get(1));
		// setAdapter builds an adapter over the same saved list, so its count matches.
		assertEquals(2, data.setAdapter("TestSearch", "TestSearchNum").getCount());
	}

	@Test
	public void tipPopupShowsItsMessageAndButtons() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final boolean[] clicked = new boolean[1];
		// The cancel listener is null here; only the ok listener is exercised.
		PopupWindow window = TipPopuWindow.getInstance().TipTwoPopuWindow(activity, "您确定要取消预约吗？", "确定", "取消",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						clicked[0] = true;
					}
				}, null);
		View view = window.getContentView();
		assertEquals("您确定要取消预约吗？", ((TextView) view.findViewById(R.id.tip_popu_msg)).getText().toString());
		assertEquals("取消", ((TextView) view.findViewById(R.id.tip_popu_cancel)).getText().toString());
		view.findViewById(R.id.tip_popu_ok).performClick();
		assertTrue(clicked[0]);
	}

	@Test
	public void weatherStripAndChartTakeTheirData() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		List<HourForecastBean> hours = new ArrayList<HourForecastBean>();
		// Twenty-four hourly entries, with temperatures cycling from 5 to 12, icon code 00 for the
		// first twelve hours and 07 after them.
		for (int i = 0; i < 24; i++) {
			HourForecastBean bean = new HourForecastBean();
			bean.setTime((i < 10 ? "0" : "") + i + ":00");
			bean.setTemp(String.valueOf(5 + i % 8));
			bean.setWeatherICON(i < 12 ? "00" : "07");
			bean.setWindSpeed("3");
			hours.add(bean);
		}
		IndexHorizontalScrollView scroll = new IndexHorizontalScrollView(activity);
		Today24HourView strip = new Today24HourView(activity);
		scroll.addView(strip);
		scroll.setToday24HourView(strip, hours);
		// Width is left unspecified so the strip sizes itself from its data; height is fixed at
		// 400 px.
		strip.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		float density = activity.getResources().getDisplayMetrics().density;
		// Each hour takes 60 dp: at density 1 that is 24*60 = 1440 px, with a tolerance of 1 for
		// rounding.
		assertEquals(Math.round(24 * 60 * density), strip.getMeasuredWidth(), 1);
		strip.layout(0, 0, strip.getMeasuredWidth(), 400);
		// Drawing onto a bitmap canvas runs onDraw with the data set above, so an exception in the
		// drawing code fails the test.
		strip.draw(new Canvas(Bitmap.createBitmap(strip.getMeasuredWidth(), 400, Bitmap.Config.ARGB_8888)));

		LineChartViewDouble chart = new LineChartViewDouble(activity);
		// Seven days of day and night temperatures, given as strings that the chart parses as
		// numbers.
		chart.setTempDay(new String[] { "12", "14", "15", "11", "9", "10", "13" });
		chart.setTempNight(new String[] { "3", "5", "6", "2", "0", "1", "4" });
		chart.layout(0, 0, 700, 300);
		chart.draw(new Canvas(Bitmap.createBitmap(700, 300, Bitmap.Config.ARGB_8888)));
		try {
			// A non-numeric temperature makes setTempDay throw NumberFormatException.
			chart.setTempDay(new String[] { "十二" });
			org.junit.Assert.fail("a temperature that is not a number is refused");
		} catch (NumberFormatException expected) {
			// the caller catches it and keeps the old line
		}
	}

	@Test
	public void helpPicturesFlowWithTheirDots() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		List<String> pictures = new ArrayList<String>();
		pictures.add("http://127.0.0.1:8080/help/1.png");
		pictures.add("http://127.0.0.1:8080/help/2.png");
		pictures.add("http://127.0.0.1:8080/help/3.png");
		ViewFlow flow = new ViewFlow(activity);
		CircleFlowIndicator dots = new CircleFlowIndicator(activity);
		// The side buffer equals the picture count, so all three pages stay as children, as the
		// child-count check shows.
		flow.setmSideBuffer(pictures.size());
		flow.setAdapter(new HelpImageAdapter(activity, pictures));
		flow.setFlowIndicator(dots);
		// Position 2 makes the third picture current.
		flow.setSelection(2);
		assertEquals(3, flow.getViewsCount());
		assertEquals(3, flow.getChildCount());
		assertEquals(2, flow.getSelectedItemPosition());
		// Starting and stopping the timer must not throw on a flow that has an adapter and an
		// indicator attached.
		flow.startAutoFlowTimer();
		flow.stopAutoFlowTimer();
	}

	@Test
	public void oneKeyShareOffersTheTextAndLink() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		OnekeyShare share = new OnekeyShare();
		share.setTitle("预约挂号");
		share.setText("我在江宁医院预约了挂号");
		share.setUrl("http://127.0.0.1:8080/share");
		// show hands the content to the system chooser; the wrapped send intent carries the text
		// and the URL joined by a newline.
		share.show(activity);
		Intent chooser = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("我在江宁医院预约了挂号\nhttp://127.0.0.1:8080/share", send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
