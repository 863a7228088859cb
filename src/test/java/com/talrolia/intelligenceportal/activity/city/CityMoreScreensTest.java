/*
 * Opens further city service screens by class name, each with the extras the screen reads, and
 * checks the views they fill from those extras or from shared state set beforehand: the current
 * doctor, the config map, saved searches and installed packages. launch resolves the class by
 * reflection, aims the intent at it, takes the activity through setup and then idles the main
 * looper, so work posted during creation has run before the checks. member builds the one patient
 * entity that several screens receive under different extra keys.
 */
package com.talrolia.intelligenceportal.activity.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.talrolia.intelligenceportal.activity.city.weather.Aqi4Year;
import com.talrolia.intelligenceportal.activity.city.newreservation.ReservationUtil;
import com.talrolia.intelligenceportal.model.city.reservation.ReservationAutoItem;
import com.talrolia.intelligenceportal.model.newreservation.ReservationDetailEntity;
import com.talrolia.intelligenceportal.model.newreservation.ReservationDoctor;
import com.talrolia.intelligenceportal.model.newreservation.ReservationMemberEntity;
import com.talrolia.intelligenceportal.model.newreservation.ReservationYuYue;
import com.talrolia.intelligenceportal.utils.spinercontroller.SpinnerData;
import com.talrolia.intelligenceportal_jiangning.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;

/**
 * More city service screens (booking, reports, medicine search, public welfare, air quality),
 * each started by the intent its caller builds.
 */
@RunWith(RobolectricTestRunner.class)
public class CityMoreScreensTest {

	/**
	 * Package prefixes for the fully qualified class names passed to launch.
	 */
	private static final String CITY = "com.talrolia.intelligenceportal.activity.city.";
	private static final String RES = CITY + "newreservation.";


	/**
	 * Classes are looked up by name, and a missing class surfaces as an assertion failure.
	 */
	@SuppressWarnings("unchecked")
	private static Activity launch(String className, Intent intent) {
		Class<? extends Activity> cls;
		try {
			cls = (Class<? extends Activity>) Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
		// The intent's component is set to the same class, so a screen that reads its own intent
		// sees it aimed at itself.
		intent.setClassName(RuntimeEnvironment.getApplication(), className);
		Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
		// Idling runs messages posted during creation before the views are read.
		ShadowLooper.idleMainLooper();
		return activity;
	}

	/**
	 * The view must be a TextView, or the cast throws ClassCastException.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static ReservationMemberEntity member() {
		ReservationMemberEntity member = new ReservationMemberEntity();
		member.setName("张三");
		member.setIdnumber("320121199001011234");
		member.setPhone("13800000000");
		member.setYuyueAccount("zhangsan");
		member.setPassword("123456");
		member.setIscurr("0");
		return member;
	}

	@Test
	public void bookingResultShowsTheBooking() {
		ReservationYuYue yuyue = new ReservationYuYue();
		yuyue.setHosName("江宁医院");
		yuyue.setDepName("内科");
		yuyue.setDocName("李医生");
		yuyue.setVerifyCode("8866");
		yuyue.setReservedDate("2026-12-18");
		yuyue.setReservedTime("上午");
		yuyue.setYuYueCount("3");
		// The booking, the patient and an isSeg flag of "0" go in as extras; hospital, department
		// and doctor are expected on one line, separated by single spaces.
		Activity activity = launch(RES + "ReservationResultActivity", new Intent().putExtra("yuyue", yuyue)
				.putExtra("patient", member()).putExtra("isSeg", "0"));
		assertEquals("预约挂号", text(activity, R.id.text_title));
		assertEquals("张三", text(activity, R.id.name));
		assertEquals("江宁医院 内科 李医生", text(activity, R.id.hospitalanddepart));
		assertEquals("8866", text(activity, R.id.reservecode));
	}

	@Test
	public void automaticReminderShowsTheDoctorAndPatient() {
		ReservationAutoItem item = new ReservationAutoItem();
		item.setHosName("江宁医院");
		item.setDepName("内科");
		item.setDocName("李医生");
		// The reminder screen takes the item under the autoyuyue key and the member under patient.
		Activity activity = launch(RES + "ReservationAutoDetailActivity",
				new Intent().putExtra("autoyuyue", item).putExtra("patient", member()));
		assertEquals("李医生", text(activity, R.id.textDocName));
		assertEquals("江宁医院", text(activity, R.id.textHos));
		assertEquals("张三", text(activity, R.id.textname));
	}

	@Test
	public void memberScreensShowTheMember() {
		// The member is passed under member for the account check and the my screen, and under
		// ReservationMemberEntity_key for the edit screen.
		Activity check = launch(RES + "ReservationCheckAccountActivity", new Intent().putExtra("member", member()));
		assertNotNull(check.findViewById(R.id.editPassword));
		Activity modify = launch(RES + "ReservationModifyMemberActivity",
				new Intent().putExtra("ReservationMemberEntity_key", member()));
		assertEquals("320121199001011234", text(modify, R.id.textSfz));
		Activity my = launch(RES + "ReservationMyActivity", new Intent().putExtra("member", member()));
		assertNotNull(my.findViewById(R.id.listView));
		// These screens open with no extras; only their layouts are checked.
		assertNotNull(launch(RES + "ReservationManageMemberActivity", new Intent()).findViewById(R.id.listViewCompat));
		assertNotNull(launch(RES + "ReservationAddMemberActivity", new Intent()).findViewById(R.id.editName));
		assertNotNull(launch(RES + "ReservationAccountBindActivity", new Intent()).findViewById(R.id.account_login));
	}

	@Test
	public void bookingSelectionNoticeAndWaitingOpen() {
		assertNotNull(launch(RES + "ReservationSelectActivity", new Intent()).findViewById(R.id.contentbglayout));
		com.talrolia.intelligenceportal.model.city.config.Config notice = new com.talrolia.intelligenceportal.model.city.config.Config();
		notice.setKey("reservation_notice_url");
		notice.setValue("http://127.0.0.1:8080/reservation/notice.html");
		// The notice screen takes its page address from the config map entry
		// reservation_notice_url, so that entry is put there before launch and must equal the web
		// view's last loaded URL.
		com.talrolia.intelligenceportal.IpApplication.configMap.put("reservation_notice_url", notice);
		android.webkit.WebView page = (android.webkit.WebView) launch(RES + "ReservationNoticeActivity", new Intent())
				.findViewById(R.id.voice_webview);
		assertEquals("http://127.0.0.1:8080/reservation/notice.html", org.robolectric.Shadows.shadowOf(page).getLastLoadedUrl());
		assertNotNull(launch(RES + "ReservationWaitingActivity", new Intent()).findViewById(R.id.progress_in));
		assertNotNull(launch(RES + "ReservationHospitalDetailActivity", new Intent()).findViewById(R.id.hosname));
	}

	@Test
	public void bookingSearchListsTheSavedSearches() {
		// A saved search is written under the keys the search screen reads, so its list has one
		// entry.
		SpinnerData.getInstance(RuntimeEnvironment.getApplication()).putSpName("ReservationSearch",
				"ReservationSearchNum", "江宁医院");
		Activity activity = launch(RES + "search.ReservationSearchActivity", new Intent());
		ListView list = (ListView) activity.findViewById(R.id.listView);
		assertEquals(1, list.getAdapter().getCount());
		Activity detail = launch(RES + "search.ReservationSearchdetailActivity",
				new Intent().putExtra("Key_Input", "江宁医院"));
		assertEquals("江宁医院", ((TextView) detail.findViewById(R.id.editInput)).getText().toString());
	}

	@Test
	public void doctorDetailShowsTheCurrentDoctor() throws Exception {
		ReservationDoctor doctor = new ReservationDoctor();
		doctor.setDocName("李医生");
		doctor.setHosName("江宁医院");
		doctor.setDepName("内科");
		doctor.setPrincipalship("主任医师");
		doctor.setDocIntro("擅长内科常见病");
		// The doctor screen reads its doctor from ReservationUtil's static current doctor rather
		// than from the intent, so the doctor is set first.
		ReservationUtil.setCurDoctor(doctor);
		Activity activity = launch(RES + "ReservationDoctorDetailActivity", new Intent().putExtra("isSeg", "0"));
		assertEquals("李医生", text(activity, R.id.doctor_name));
		assertEquals("主任医师", text(activity, R.id.doctor_principalship));
	}

	@Test
	public void reportScreensOpen() {
		assertNotNull(launch(CITY + "docreport.DocReportMainActivity", new Intent()).findViewById(R.id.report_search));
		assertNotNull(launch(CITY + "docreport.DocReportSettingActivity", new Intent()).findViewById(R.id.check_detail));
		assertNotNull(launch(CITY + "docreport.DocReportTipActivity", new Intent()).findViewById(R.id.check_detail));
		assertNotNull(launch(CITY + "docreport.DocReportDetailNewActivity", new Intent()).findViewById(R.id.listRecord));
	}

	@Test
	public void medicineSearchSearchesTheNameItWasGiven() {
		// Opening with a name both fills the box and saves the name as the newest entry of the
		// MedicineName list.
		Activity activity = launch(CITY + "citymedicine.MedicineSearchActivity", new Intent().putExtra("name", "阿莫西林"));
		assertEquals("阿莫西林", text(activity, R.id.edit_text));
		assertEquals("阿莫西林", SpinnerData.getInstance(activity).getSPName("MedicineName", "MedicineNameSize").get(0));
	}

	@Test
	public void publicWelfareScreensOpen() {
		com.talrolia.intelligenceportal.model.city.config.Config home = new com.talrolia.intelligenceportal.model.city.config.Config();
		home.setKey("gynj_home_web_url");
		home.setValue("http://127.0.0.1:8080/lightnj/index.html?type=home");
		// The tab screen's web view loads the address held under gynj_home_web_url in the config
		// map.
		com.talrolia.intelligenceportal.IpApplication.configMap.put("gynj_home_web_url", home);
		Activity tabs = launch(CITY + "newgynj.GynjTabActivity", new Intent());
		assertNotNull(tabs.findViewById(R.id.gynj_content_main));
		assertEquals("http://127.0.0.1:8080/lightnj/index.html?type=home",
				((com.tencent.smtt.sdk.WebView) tabs.findViewById(R.id.gynj_web)).getUrl());
		Activity upload = launch(CITY + "newgynj.GynjUploadActivity", new Intent());
		assertEquals("上传照片", text(upload, R.id.text_title));
		// The counter shows characters used out of the limit: an empty box gives 0/140.
		assertEquals("0/140", text(upload, R.id.text_content_left));
	}

	@Test
	public void reportTipOpensTheReportsOnlyWhereTheReaderIsInstalled() {
		Activity tip = launch(CITY + "docreport.DocReportTipActivity", new Intent());
		tip.findViewById(R.id.check_detail).performClick();
		// Two seconds of looper time are idled so that a delayed start would have happened;
		// without the reader package, nothing starts.
		ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
		assertNull(org.robolectric.Shadows.shadowOf(tip).getNextStartedActivity());

		android.content.pm.PackageInfo reader = new android.content.pm.PackageInfo();
		reader.packageName = "com.founder.apabi.reader";
		// Registering a package with the reader's package name in the shadow package manager makes
		// the screen's installed check succeed.
		org.robolectric.Shadows.shadowOf(tip.getPackageManager()).installPackage(reader);
		((android.widget.CheckBox) tip.findViewById(R.id.checkbox_two)).setChecked(true);
		tip.findViewById(R.id.check_detail).performClick();
		ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals(CITY + "docreport.DocReportMainActivity",
				org.robolectric.Shadows.shadowOf(tip).getNextStartedActivity().getComponent().getClassName());
		// With checkbox_two ticked before the click, the screen is expected to store isNext as the
		// string "1" in its settings.
		assertEquals("1", com.talrolia.intelligenceportal.utils.SettingSharedPreferUtil.getParam(tip, "String", "isNext"));
	}

	@Test
	public void airQualityListAndDetailOpen() {
		HashMap<String, String> point = new HashMap<String, String>();
		point.put("placename", "江宁监测点");
		point.put("value", "42");
		point.put("wuran_chendu", "优");
		// The detail screen shows the value extra in its reading view.
		Activity detail = launch(CITY + "weather.WeatherAirDetailActivity", new Intent().putExtra("placename", "江宁监测点")
				.putExtra("value", "42").putExtra("wuran_chendu", "优"));
		assertEquals("42", text(detail, R.id.dushu));
		// Only checks that the constructor accepts a number and three strings.
		assertNotNull(new Aqi4Year(42, "2026-12-17", "12", "17"));
		// The weather screen opens with no extras and does not finish itself at start.
		Activity cityWeather = launch(CITY + "weather.WeatherActivity", new Intent());
		assertFalse(cityWeather.isFinishing());
	}
}
