package com.talrolia.intelligenceportal.activity.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.talrolia.intelligenceportal.activity.city.newreservation.tipdialog.TipPopuWindow;
import com.talrolia.intelligenceportal.utils.WeatherChanger;
import com.talrolia.intelligenceportal.utils.calendar.LunarCalendar;
import com.talrolia.intelligenceportal.utils.spinercontroller.SpinnerData;
import com.talrolia.intelligenceportal_jiangning.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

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
		assertEquals("甲辰年正月初一", calendar.getLunarDate(2024, 2, 10, true, true));
		assertEquals("八月十五", calendar.getLunarDate(2025, 10, 6, true, false));
		assertEquals("闰二月初一", calendar.getLunarDate(2023, 3, 22, true, false));
		assertEquals("三月", calendar.getLunarDate(2023, 4, 20, false, false));
	}

	@Test
	public void weatherCodes() {
		WeatherChanger changer = WeatherChanger.getInstance();
		assertEquals("晴", changer.change("00"));
		assertEquals("中雨", changer.change("08"));
		assertEquals("霾", changer.change("53"));
		assertEquals(R.drawable.weather_icon_sunny, changer.getNewWeather24ImgId("0", "12"));
		assertEquals(R.drawable.weather_icon_sunny_night, changer.getNewWeather24ImgId("0", "23"));
		assertEquals(R.drawable.weather_bg_rain, changer.getBigBgNew("07"));
		assertEquals(R.color.air_color_one, changer.getAQIColorResource(42));
		assertEquals(R.color.air_color_six, changer.getAQIColorResource(420));
	}

	@Test
	public void savedSearchEntriesNewestFirst() {
		SpinnerData data = SpinnerData.getInstance(RuntimeEnvironment.getApplication());
		data.putSpName("TestSearch", "TestSearchNum", "阿莫西林");
		data.putSpName("TestSearch", "TestSearchNum", "布洛芬");
		data.putSpName("TestSearch", "TestSearchNum", "阿莫西林");
		data.putSpName("TestSearch", "TestSearchNum", " ");
		List<String> names = data.getSPName("TestSearch", "TestSearchNum");
		assertEquals(2, names.size());
		assertEquals("阿莫西林", names.get(0));
		assertEquals("布洛芬", names.get(1));
		assertEquals(2, data.setAdapter("TestSearch", "TestSearchNum").getCount());
	}

	@Test
	public void tipPopupShowsItsMessageAndButtons() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final boolean[] clicked = new boolean[1];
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
}
