/*
 * Opens city service screens one at a time by class name, with the extras their callers pass, then
 * checks titles, fields built from those extras, and what the buttons do. launch resolves the
 * class by reflection, builds and sets up the activity, and idles the main looper so that work
 * posted during setup has run. text reads a TextView, and nextStarted names the activity started
 * next, if any. Some tests also call a screen's web view client by hand to drive its page-load
 * branches.
 */
package com.talrolia.intelligenceportal.activity.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talrolia.intelligenceportal.activity.city.newreservation.tipdialog.TipPopuWindow;
import com.talrolia.intelligenceportal.model.city.citymedic.MedicineEntity;
import com.talrolia.intelligenceportal.model.city.docreport.MedicCare;
import com.talrolia.intelligenceportal_jiangning.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * The city service screens, each started by the intent its caller builds.
 */
@RunWith(RobolectricTestRunner.class)
public class CityScreensTest {

	/**
	 * Package prefix joined to each relative class name below.
	 */
	private static final String CITY = "com.talrolia.intelligenceportal.activity.city.";


	/**
	 * The cast of the Class.forName result is unchecked, which is why the warning is suppressed
	 * here.
	 */
	@SuppressWarnings("unchecked")
	private static Activity launch(String className, Intent intent) {
		Class<? extends Activity> cls;
		try {
			cls = (Class<? extends Activity>) Class.forName(className);
		} catch (ClassNotFoundException e) {
			// A name that does not resolve fails the test as an assertion instead of surfacing as
			// a checked exception.
			throw new AssertionError(e);
		}
		// Setting the component gives the screen an explicit intent, as a caller would build it.
		intent.setClassName(RuntimeEnvironment.getApplication(), className);
		Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
		// Idling runs the messages posted during onCreate and onResume before the test reads any
		// views.
		ShadowLooper.idleMainLooper();
		return activity;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String nextStarted(Activity activity) {
		Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
		// Returns null both when nothing was started and when the started intent has no component,
		// so callers can compare class names directly.
		return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void medicineDetailShowsTheMedicine() {
		MedicineEntity medicine = new MedicineEntity();
		medicine.setMediName("阿莫西林胶囊");
		medicine.setCommonName("阿莫西林");
		medicine.setMarkType("胶囊剂");
		medicine.setPayType("甲类");
		// payPropo "0.1" is shown in self_pay as a percentage: 0.1 × 100 = 10%.
		medicine.setPayPropo("0.1");
		medicine.setIsMediShow("是");
		medicine.setRemark("无");
		Activity activity = launch(CITY + "citymedicine.MedicineDetailActivity",
				new Intent().putExtra("medicine", medicine));
		assertEquals("药品详情", text(activity, R.id.text_title));
		assertEquals("阿莫西林胶囊", text(activity, R.id.commodity_name));
		assertEquals("10%", text(activity, R.id.self_pay));
		assertEquals("甲类", text(activity, R.id.pay_category));
	}

	@Test
	public void medicineMainShowsItsTitle() {
		// With an empty intent, the search screen still builds its list_medicine view.
		Activity activity = launch(CITY + "citymedicine.MedicineMainActivity", new Intent());
		assertEquals("医保药品查询", text(activity, R.id.text_title));
		assertNotNull(activity.findViewById(R.id.list_medicine));
	}

	@Test
	public void docReportDetailShowsTheReport() {
		MedicCare care = new MedicCare();
		care.setName("张三");
		care.setMedinum("JY20261217001");
		// The report travels as the "medicCare" extra; its name and report number appear in their
		// own fields.
		Activity activity = launch(CITY + "docreport.DocReportDetailActivity",
				new Intent().putExtra("medicCare", care));
		assertEquals("医检报告", text(activity, R.id.text_title));
		assertEquals("张三", text(activity, R.id.lab_name));
		assertEquals("JY20261217001", text(activity, R.id.lab_report_number));
	}

	@Test
	public void flightMainShowsTheFlightDynamics() {
		Activity activity = launch(CITY + "flight.FlightMainActivity", new Intent());
		assertEquals("航班查询", text(activity, R.id.text_title));
		assertNotNull(activity.findViewById(R.id.flight_dynamic_content_listview));
		// asked by voice, it opens on the flight status page
		Activity voice = launch(CITY + "flight.FlightMainActivity", new Intent().putExtra("fromvoice", true));
		assertEquals("http://m.ctrip.com/webapp/flight", Shadows.shadowOf(
				(android.webkit.WebView) voice.findViewById(R.id.public_webview)).getLastLoadedUrl());
	}

	@Test
	public void reservationConfirmOpensTheWaitingScreen() {
		Activity activity = launch(CITY + "newreservation.ReservationConfirmActivity",
				new Intent().putExtra("alertmsg", "预约已提交"));
		assertEquals("预约已提交", text(activity, R.id.dialog_message));
		// Confirming starts ReservationWaitingActivity and finishes this screen.
		activity.findViewById(R.id.confirm_btn).performClick();
		assertEquals(CITY + "newreservation.ReservationWaitingActivity", nextStarted(activity));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void gynjUploadSuccessClosesOnDone() {
		Activity activity = launch(CITY + "newgynj.GynjUploadSuccessActivity", new Intent());
		assertEquals("上传成功", text(activity, R.id.text_title));
		// btn_done only has to finish the screen.
		activity.findViewById(R.id.btn_done).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void cityModuleSettingsShowItsTitle() {
		Activity activity = launch(CITY + "CityDragItemActivity", new Intent());
		assertEquals("模块设置", text(activity, R.id.text_title));
		assertNotNull(activity.findViewById(R.id.dragGridView));
	}

	@Test
	public void idQueryAndSameNameQueryShowTheirTitles() {
		// Both query screens start from empty intents and differ here only in their titles.
		assertEquals("身份证验证", text(launch(CITY + "IdQueryActivity", new Intent()), R.id.text_title));
		assertEquals("同名查询", text(launch(CITY + "QuerySameNameActivity", new Intent()), R.id.text_title));
	}

	@Test
	public void siteMonitorHelpShowsTheTitleItWasGiven() {
		Activity activity = launch(CITY + "SiteMonitorHelpActivity",
				new Intent().putExtra("title", "工地监控").putExtra("moduleid", "sm"));
		assertEquals("工地监控", text(activity, R.id.text_title));
	}

	@Test
	public void newsWebShowsTheTitleItWasGiven() {
		Activity activity = launch(CITY + "NJZXWebActivity",
				new Intent().putExtra("title", "南京资讯").putExtra("url", "http://127.0.0.1:8080/njzx"));
		assertEquals("南京资讯", text(activity, R.id.text_title));
		com.tencent.smtt.sdk.WebView page = (com.tencent.smtt.sdk.WebView) activity.findViewById(R.id.voice_webview);
		assertEquals("http://127.0.0.1:8080/njzx", page.getUrl());
		// only an article page (three parts before ".html") can be shared
		com.tencent.smtt.sdk.WebViewClient client = page.getWebViewClient();
		client.onPageStarted(page, "http://127.0.0.1:8080/njzx/news/a_b.html", null);
		assertEquals(View.GONE, activity.findViewById(R.id.imgShare).getVisibility());
		client.onPageStarted(page, "http://127.0.0.1:8080/njzx/news/2026_12_17.html", null);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.imgShare).getVisibility());
	}

	@Test
	public void newsWebRefreshShowsThePageAgainAfterAFailedLoad() {
		Activity activity = launch(CITY + "NJZXWebActivity",
				new Intent().putExtra("title", "南京资讯").putExtra("url", "http://127.0.0.1:8080/njzx"));
		com.tencent.smtt.sdk.WebView page = (com.tencent.smtt.sdk.WebView) activity.findViewById(R.id.voice_webview);
		// A failed load hides the web view, and btn_refresh makes it visible again.
		page.getWebViewClient().onReceivedError(page, -2, "net::ERR_CONNECTION_REFUSED", "http://127.0.0.1:8080/njzx");
		assertEquals(View.GONE, page.getVisibility());
		activity.findViewById(R.id.btn_refresh).performClick();
		assertEquals(View.VISIBLE, page.getVisibility());
	}

	@Test
	public void reportDetailWithoutAReportStaysOpenOnItsButtons() {
		// Without the "medicCare" extra, both buttons must leave the screen open rather than
		// finish it.
		Activity activity = launch(CITY + "docreport.DocReportDetailActivity", new Intent());
		activity.findViewById(R.id.check_detail).performClick();
		activity.findViewById(R.id.save_report).performClick();
		assertTrue(!activity.isFinishing());
	}

	@Test
	public void weatherShowsJiangning() {
		// Location permissions are granted before launch, so the weather screen starts with them
		// already held.
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
		Activity activity = launch("com.talrolia.intelligenceportal.activity.weather.WeatherActivity", new Intent());
		assertEquals("江宁", text(activity, R.id.text_title));
		assertNotNull(activity.findViewById(R.id.today24HourView));
	}

	@Test
	public void reservationAccountPopupAnchorsOnTheMemberScreen() {
		Activity activity = launch(CITY + "newreservation.ReservationLinkMemberActivity",
				new Intent().putExtra("Intent_NAME", "张三").putExtra("Intent_IDNUMBER", "320121199001011234")
						.putExtra("Intent_PHONE", "13800000000"));
		// The member screen's linear view must exist before the popup is built over this activity.
		View anchor = activity.findViewById(R.id.linear);
		assertNotNull(anchor);
		// TipOnePopuWindow builds the popup from the message, the button text and a listener, here
		// null, and must return an instance.
		assertNotNull(TipPopuWindow.getInstance().TipOnePopuWindow(activity, "请输入密码", "确定", null));
	}
}
