package com.talrolia.intelligenceportal.activity.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talrolia.intelligenceportal_jiangning.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import standin.PortalServer;

/**
 * City service screens that show what the back end's stand-in answers (stubs/portal-data.json):
 * hot medicines, a medicine search, the weather of where the phone is.
 */
@RunWith(RobolectricTestRunner.class)
public class CityServerTest {

	private static final String CITY = "com.talrolia.intelligenceportal.activity.city.";

	@BeforeClass
	public static void startTheStandIn() throws Exception {
		PortalServer.start();
	}

	private interface Condition {
		boolean holds();
	}

	private static void waitFor(Condition condition) throws InterruptedException {
		for (int i = 0; i < 150 && !condition.holds(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(100);
		}
		ShadowLooper.idleMainLooper();
	}

	private static int rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		return adapter == null ? 0 : adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	@SuppressWarnings("unchecked")
	private static Activity launch(String className, Intent intent) {
		Class<? extends Activity> cls;
		try {
			cls = (Class<? extends Activity>) Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
		intent.setClassName(RuntimeEnvironment.getApplication(), className);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	@Test
	public void hotMedicinesComeFromTheServer() throws Exception {
		Activity activity = launch(CITY + "citymedicine.MedicineMainActivity", new Intent());
		final ListView list = (ListView) activity.findViewById(R.id.list_medicine);
		waitFor(() -> rows(list) > 0);
		assertEquals(3, rows(list));
	}

	@Test
	public void medicineSearchShowsTheMatches() throws Exception {
		final Activity activity = launch(CITY + "citymedicine.MedicineSearchActivity", new Intent().putExtra("name", "阿莫西林"));
		final ListView list = (ListView) activity.findViewById(R.id.medical_detail);
		waitFor(() -> rows(list) > 0);
		assertEquals(2, rows(list));
		assertEquals("共找到2条结果", ((TextView) activity.findViewById(R.id.search_result_tv)).getText().toString());
	}

	@Test
	public void weatherShowsTheLiveWeatherAndTheWeek() throws Exception {
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(31.95);
		here.setLongitude(118.84);
		here.setTime(System.currentTimeMillis());
		Shadows.shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		final Activity activity = launch("com.talrolia.intelligenceportal.activity.weather.WeatherActivity", new Intent());
		final TextView temperature = (TextView) activity.findViewById(R.id.tv_temperature);
		final TextView tomorrow = (TextView) activity.findViewById(R.id.wea_days_forecast_week2);
		waitFor(() -> temperature.getText().length() > 0 && tomorrow.getText().length() > 0);
		assertEquals("12", temperature.getText().toString());
		assertEquals("多云", ((TextView) activity.findViewById(R.id.tv_weather)).getText().toString());
		assertEquals("周五", tomorrow.getText().toString());
		assertEquals("2026-12-17 08:00更新", ((TextView) activity.findViewById(R.id.tv_lastupdateT)).getText().toString());
		assertTrue(activity.findViewById(R.id.today24HourView).getMeasuredWidth() > 0);
	}
}
