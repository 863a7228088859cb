/*
 * Robolectric tests that drive the city-service activities against the local PortalServer, started
 * once for the class. They check both what each screen shows and the records the server kept in
 * its named stores, read back through PortalServer.start(). Most tests follow one pattern: launch
 * an activity by class name, fill in and click its views, wait with waitFor while the main looper
 * is pumped, then take the next started intent and open it as the next screen. Booking records
 * come back in store order, so the assertions that read get(0) rely on which record was kept
 * first.
 */
package com.talrolia.intelligenceportal.activity.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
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
 * City service screens that show what the back end's stand-in answers (stubs/portal-data*.json):
 * hot medicines, a medicine search, the weather of where the phone is, the hospital booking from
 * the hospital list to my bookings.
 */
@RunWith(RobolectricTestRunner.class)
public class CityServerTest {

	/**
	 * Fully qualified package prefix of the city activities; callers append a simple name or a
	 * subpackage-qualified one, e.g. CITY + "weather.WeatherActivity".
	 */
	private static final String CITY = "com.talrolia.intelligenceportal.activity.city.";
	/**
	 * Prefix of the newreservation subpackage, built on CITY so both stay in step.
	 */
	private static final String RES = CITY + "newreservation.";

	/**
	 * Runs once before any test; later calls to PortalServer.start() in the helpers are used only
	 * to reach the server's kept records.
	 */
	@BeforeClass
	public static void startTheStandIn() throws Exception {
		PortalServer.start();
	}

	/**
	 * Predicate polled by waitFor; callers pass lambdas or method references such as
	 * add::isFinishing.
	 */
	private interface Condition {
		boolean holds();
	}

	/**
	 * Polls at most 150 times, each round running the main looper's due tasks and then sleeping
	 * 100 ms, so the wait lasts about 15 s at most. It never fails by itself on timeout; the
	 * assertion after it reports the failure. The final idle runs whatever was posted during the
	 * last sleep, so UI updates that follow the awaited event are applied before the caller
	 * asserts.
	 */
	private static void waitFor(Condition condition) throws InterruptedException {
		for (int i = 0; i < 150 && !condition.holds(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(100);
		}
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Counts data rows only. A null list or a list without an adapter gives 0, so conditions can
	 * be polled before the screen has set up its list. Example: adapter count 5 with one header
	 * and one footer view gives 3.
	 */
	private static int rows(ListView list) {
		ListAdapter adapter = list == null ? null : list.getAdapter();
		return adapter == null ? 0 : adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/**
	 * The activity class is resolved by name at run time, and a missing class surfaces as an
	 * AssertionError. setup() takes the activity through create, start, resume and visible, so its
	 * views exist and its first requests are already sent when this returns.
	 */
	@SuppressWarnings("unchecked")
	private static Activity launch(String className, Intent intent) {
		Class<? extends Activity> cls;
		try {
			cls = (Class<? extends Activity>) Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
		// Sets the intent's component to the launched class, as a real start would, so the
		// activity sees its own component in getIntent().
		intent.setClassName(RuntimeEnvironment.getApplication(), className);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The phone stands at this place (the Baidu location stand-in reads the last known fix). */
	private static void standAt(double latitude, double longitude) {
		// Location permissions are granted before the last known location is placed, so code that
		// checks permission before reading the location finds both in place.
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(latitude);
		here.setLongitude(longitude);
		// The location is stamped with the current time rather than left at zero.
		here.setTime(System.currentTimeMillis());
		Shadows.shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
	}

	/**
	 * peekNextStartedActivity only looks, so polling does not consume the intent.
	 * getNextStartedActivity then removes it, and the following call on the same activity sees
	 * only later starts.
	 */
	private static Intent started(final Activity activity) throws InterruptedException {
		waitFor(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
		return Shadows.shadowOf(activity).getNextStartedActivity();
	}

	/** What the stand-in has kept in a store so far. */
	private static java.util.List<com.google.gson.JsonObject> kept(String store) {
		// The checked exception is wrapped so kept can be called inside Condition lambdas, whose
		// holds() declares none, e.g. waitFor(() -> !kept("gynj_infos").isEmpty()).
		try {
			return PortalServer.start().records(store);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Launches the class named by the intent's component and passes the same intent, so the extras
	 * set by the previous screen arrive unchanged.
	 */
	private static Activity open(Intent intent) throws Exception {
		return launch(intent.getComponent().getClassName(), intent);
	}

	private static String text(Activity activity, int id) {
		// Throws ClassCastException if the id is not a TextView and NullPointerException if the
		// view is absent, which makes a wrong id fail loudly.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void hospitalBookingRunsFromTheHospitalListToMyBookingsAndIsCancelled() throws Exception {
		// The location must be in place before the selection screen asks for it; the distance
		// column and the info_upload record below depend on it.
		standAt(31.95, 118.84);
		// a family member: an empty form is refused, a filled one is kept by the back end
		Activity add = launch(RES + "ReservationAddMemberActivity",
				new Intent().putExtra("Manage_Mem_Oper", "Manage_Mem_Oper_ReservationMy"));
		// With every field empty the save is refused before any request, and the message appears
		// in the application's latest popup window.
		add.findViewById(R.id.btnSave).performClick();
		assertEquals("请填写姓名", ((TextView) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.tip_popu_msg)).getText().toString());
		((TextView) add.findViewById(R.id.editName)).setText("张三");
		((TextView) add.findViewById(R.id.editSfz)).setText("11010519491231002X");
		((TextView) add.findViewById(R.id.editPhone)).setText("13800000000");
		// The activity finishes only after the server has answered the save, hence the wait on
		// isFinishing.
		add.findViewById(R.id.btnSave).performClick();
		waitFor(add::isFinishing);
		assertTrue(add.isFinishing());
		// The new member is kept with iscurr "0"; the confirm screen later shows the first kept
		// member marked this way as its patient.
		assertTrue(PortalServer.start().records("reservation_members").stream()
				.anyMatch(m -> "张三".equals(m.get("name").getAsString()) && "0".equals(m.get("iscurr").getAsString())));

		// the waiting screen fills the local hospital tables from the back end, then opens the choice
		org.robolectric.android.controller.ActivityController<?> waiting = Robolectric.buildActivity(
				com.talrolia.intelligenceportal.activity.city.newreservation.ReservationWaitingActivity.class,
				new Intent()).setup();
		// Built through a controller rather than launch so the test can pause, stop and destroy it
		// after it has opened the selection screen.
		Intent selectIntent = started(waiting.get());
		assertEquals(RES + "ReservationSelectActivity", selectIntent.getComponent().getClassName());
		// it has finished itself; gone, it opens nothing more when a later sync round ends
		waiting.pause().stop().destroy();
		// Drains intents still queued on the application shadow; the loop body is empty on purpose
		// because the call itself removes one intent per round.
		while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
			// a second round's opening, if one came before it was gone
		}
		final Activity select = open(selectIntent);
		// Opening the hospital chooser loads two hospitals and two hospital types.
		select.findViewById(R.id.choosehospitallayout).performClick();
		waitFor(() -> rows((ListView) select.findViewById(R.id.hosnamelist)) == 2);
		final ListView hospitals = (ListView) select.findViewById(R.id.hosnamelist);
		assertEquals(2, rows((ListView) select.findViewById(R.id.hostypelist)));
		ListView types = (ListView) select.findViewById(R.id.hostypelist);
		// The view comes fresh from getView and is not attached; the listener acts on the position
		// and id, here the second type.
		types.performItemClick(types.getAdapter().getView(1, null, types), 1, 1);
		// The distance view of the first row becomes visible only once a location is known, so
		// this wait also ensures the info_upload record exists.
		waitFor(() -> rows(hospitals) > 0 && hospitals.getAdapter().getView(0, null, hospitals)
				.findViewById(R.id.textdistance).getVisibility() == View.VISIBLE);
		// the fix that the stand-in gave is reported (the first fix of the screen)
		assertTrue(kept("info_upload").stream().anyMatch(u -> "31.95".equals(u.get("latitude").getAsString())
				&& "118.84".equals(u.get("longitude").getAsString())));
		// With the phone at 31.95, 118.84 the first row of the list is expected to be the hospital
		// asserted next.
		View nearest = hospitals.getAdapter().getView(0, null, hospitals);
		assertEquals("江宁医院", ((TextView) nearest.findViewById(R.id.textname)).getText().toString());
		hospitals.performItemClick(nearest, 0, 0);
		// Picking a hospital loads its departments and two department types.
		waitFor(() -> rows((ListView) select.findViewById(R.id.departlist)) > 0);
		ListView departs = (ListView) select.findViewById(R.id.departlist);
		assertEquals(2, rows((ListView) select.findViewById(R.id.departtypelist)));
		departs.performItemClick(departs.getAdapter().getView(0, null, departs), 0, 0);
		assertEquals("内科门诊", text(select, R.id.choosedeparttext));
		// clinic_content may be absent until the department's clinics are inflated, so the null
		// check comes before the child count.
		waitFor(() -> select.findViewById(R.id.clinic_content) != null
				&& ((ViewGroup) select.findViewById(R.id.clinic_content)).getChildCount() > 0);
		ViewGroup slots = (ViewGroup) select.findViewById(R.id.clinic_content);
		// One row of slots: its right half is full and disabled, and its left half is the bookable
		// one that gets clicked.
		assertEquals(1, slots.getChildCount());
		View full = slots.getChildAt(0).findViewById(R.id.layout_right).findViewById(R.id.layout);
		assertFalse(full.isEnabled());
		slots.getChildAt(0).findViewById(R.id.layout_left).findViewById(R.id.layout).performClick();

		// the booking: the patient comes from the family members, the booking is kept
		final Activity confirm = open(started(select));
		final TextView patient = (TextView) confirm.findViewById(R.id.textname);
		// The patient name is filled asynchronously from the kept members, so the test waits for
		// non-empty text.
		waitFor(() -> patient.getText().length() > 0);
		// the first family member marked current
		assertEquals(PortalServer.start().records("reservation_members").stream()
				.filter(m -> m.has("iscurr") && "0".equals(m.get("iscurr").getAsString())).findFirst().get().get("name").getAsString(),
				patient.getText().toString());
		assertEquals("江宁医院", text(confirm, R.id.hospital_name));
		// Confirming leads to the result screen, which shows the booking code returned by the
		// server.
		confirm.findViewById(R.id.confirm_btn).performClick();
		Intent resultIntent = started(confirm);
		assertEquals(RES + "ReservationResultActivity", resultIntent.getComponent().getClassName());
		Activity result = open(resultIntent);
		assertEquals("8866", text(result, R.id.reservecode));
		result.findViewById(R.id.reservation_detail).performClick();
		Intent shown = started(result);
		// The detail intent carries type 0 and the booking as a serializable extra.
		assertEquals(0, shown.getIntExtra("type", -1));
		assertEquals("RS01", ((com.talrolia.intelligenceportal.model.newreservation.ReservationYuYue) shown
				.getSerializableExtra("yuyue")).getReserveCode());
		// its detail: the slot's charge and take time
		Activity booked = open(shown);
		assertEquals("5元", text(booked, R.id.reservation_charge));
		assertEquals("2026-12-18 07:30", text(booked, R.id.reservation_time));
		// The first kept booking names the schedule code of the slot that was clicked.
		assertEquals("S01", PortalServer.start().records("reservation_bookings").get(0).get("schCode").getAsString());

		// my bookings (through the member list) list it as waiting; its detail cancels it
		select.findViewById(R.id.btn_right).performClick();
		// btn_right on the selection screen opens the member list; picking its first member opens
		// my bookings.
		final Activity members = open(started(select));
		final ListView memberList = (ListView) members.findViewById(R.id.listViewCompat);
		waitFor(() -> rows(memberList) > 0);
		memberList.performItemClick(memberList.getAdapter().getView(0, null, memberList), 0, 0);
		// Kept so the my-bookings screen can be reopened later with the same extras, once after
		// the cancel and once after the second booking.
		Intent myIntent = started(members);
		Activity my = open(myIntent);
		final ListView bookings = (ListView) my.findViewById(R.id.listView);
		waitFor(() -> rows(bookings) > 0);
		assertEquals(1, rows(bookings));
		bookings.performItemClick(bookings.getAdapter().getView(0, null, bookings), 0, 0);
		final Activity detail = open(started(my));
		assertEquals("待就诊", text(detail, R.id.reservation_state));
		assertEquals("取消预约", text(detail, R.id.reservation_operate));
		// Cancelling asks for confirmation in a popup; its OK button sends the cancel, and the
		// detail screen finishes when the server has answered.
		detail.findViewById(R.id.reservation_operate).performClick();
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tip_popu_ok).performClick();
		waitFor(detail::isFinishing);
		assertTrue(detail.isFinishing());
		// The first kept booking now has state "4" after the cancel.
		assertEquals("4", PortalServer.start().records("reservation_bookings").get(0).get("state").getAsString());
		// Reopened from the same intent, the list has no waiting booking left, so the empty view
		// and its tip are shown.
		final Activity again = open(myIntent);
		waitFor(() -> again.findViewById(R.id.linearNothing).getVisibility() == View.VISIBLE && text(again, R.id.textTip).length() > 0);
		assertEquals("没有待就诊信息", text(again, R.id.textTip));

		// each department shows its own clinics: none for 儿科门诊, the afternoon of the 19th at the other hospital
		select.findViewById(R.id.choosedepartlayout).performClick();
		// Reopening the department chooser shows the two department types again; the second type
		// holds the department clicked below.
		waitFor(() -> rows((ListView) select.findViewById(R.id.departtypelist)) == 2);
		ListView kinds = (ListView) select.findViewById(R.id.departtypelist);
		kinds.performItemClick(kinds.getAdapter().getView(1, null, kinds), 1, 1);
		final ListView children = (ListView) select.findViewById(R.id.departlist);
		waitFor(() -> rows(children) > 0 && "儿科门诊".equals(((TextView) children.getAdapter().getView(0, null, children)
				.findViewById(R.id.textname)).getText().toString()));
		children.performItemClick(children.getAdapter().getView(0, null, children), 0, 0);
		// general_clinics turns GONE and no_depclinic VISIBLE when the chosen department has no
		// clinics.
		waitFor(() -> select.findViewById(R.id.general_clinics) != null && select.findViewById(R.id.general_clinics).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, select.findViewById(R.id.no_depclinic).getVisibility());
		select.findViewById(R.id.choosehospitallayout).performClick();
		waitFor(() -> rows((ListView) select.findViewById(R.id.hosnamelist)) == 2);
		ListView all = (ListView) select.findViewById(R.id.hosnamelist);
		// The second hospital's first department has a single slot in its left half only.
		all.performItemClick(all.getAdapter().getView(1, null, all), 1, 1);
		waitFor(() -> rows((ListView) select.findViewById(R.id.departlist)) > 0);
		departs = (ListView) select.findViewById(R.id.departlist);
		departs.performItemClick(departs.getAdapter().getView(0, null, departs), 0, 0);
		waitFor(() -> select.findViewById(R.id.clinic_content) != null
				&& ((ViewGroup) select.findViewById(R.id.clinic_content)).getChildCount() > 0);
		View slot = ((ViewGroup) select.findViewById(R.id.clinic_content)).getChildAt(0);
		assertEquals("12-19 周六", ((TextView) slot.findViewById(R.id.layout_left).findViewById(R.id.date)).getText().toString());
		// The empty right half is INVISIBLE rather than GONE, and the specialist section is
		// hidden.
		assertEquals(View.INVISIBLE, slot.findViewById(R.id.layout_right).getVisibility());
		assertEquals(View.GONE, select.findViewById(R.id.specialist_clinics).getVisibility());

		// its 8元 slot booked (a card number for this hospital): my bookings' detail shows that charge and take time
		slot.findViewById(R.id.layout_left).findViewById(R.id.layout).performClick();
		final Activity confirm8 = open(started(select));
		waitFor(() -> ((TextView) confirm8.findViewById(R.id.textname)).getText().length() > 0);
		assertEquals("8元", text(confirm8, R.id.reservation_charge));
		((TextView) confirm8.findViewById(R.id.card_no_edt)).setText("0001");
		// A card number is typed before confirming; the confirm screen then starts the result
		// screen as in the first booking.
		confirm8.findViewById(R.id.confirm_btn).performClick();
		assertEquals(RES + "ReservationResultActivity", started(confirm8).getComponent().getClassName());
		// With the first booking cancelled, row 0 of the reopened list is the new booking, as its
		// detail's charge shows.
		final Activity my8 = open(myIntent);
		final ListView bookings8 = (ListView) my8.findViewById(R.id.listView);
		waitFor(() -> rows(bookings8) > 0);
		bookings8.performItemClick(bookings8.getAdapter().getView(0, null, bookings8), 0, 0);
		Activity detail8 = open(started(my8));
		assertEquals("8元", text(detail8, R.id.reservation_charge));
		assertEquals("2026-12-19 13:30", text(detail8, R.id.reservation_time));
	}

	@Test
	public void reservationTablesLoadedFromTheirDataListsAreToldFromAFailedLoad() throws Exception {
		// Calls the database operator directly with a sqlJson whose departType value is a head
		// part, the service's SPLIT separator and one data row.
		com.talrolia.intelligenceportal.net.DBOperator operator = new com.talrolia.intelligenceportal.net.DBOperator(RuntimeEnvironment.getApplication());
		java.util.Map<String, Object> params = new java.util.HashMap<>();
		params.put("sqlJson", new org.json.JSONObject().put("departType",
				"head" + com.talrolia.intelligenceportal.db.ReservationDataService.SPLIT + "T1###内科"));
		// A loaded table gives Boolean.TRUE, while params without sqlJson give null, so a failed
		// load can be told from a successful one.
		assertEquals(Boolean.TRUE, operator.getDbObject(com.talrolia.intelligenceportal.net.DBOperator.RESERVATION_INSERTDATAFROMDATALIST, params, null));
		assertEquals(null, operator.getDbObject(com.talrolia.intelligenceportal.net.DBOperator.RESERVATION_INSERTDATAFROMDATALIST, new java.util.HashMap<>(), null));
	}

	@Test
	public void hospitalTableWhoseStatementsFailIsNotMarkedLoaded() throws Exception {
		// The table must be flagged as having a newer version first; only a complete load may
		// clear that flag.
		com.talrolia.intelligenceportal.db.ReservationDataService service = new com.talrolia.intelligenceportal.db.ReservationDataService(RuntimeEnvironment.getApplication());
		com.talrolia.intelligenceportal.model.newreservation.ReservationTableVersion hospital = new com.talrolia.intelligenceportal.model.newreservation.ReservationTableVersion();
		hospital.setTableName("hospital");
		hospital.setTableVersion(2);
		// Setting version 2 from the net marks the hospital table as having a new version until
		// its data is loaded.
		service.updateVersionFromNet(java.util.Collections.singletonList(hospital));
		String good = "INSERT INTO t_znmh_hospital(hoscode) VALUES('H001')";
		// The second statement is cut off, so the batch fails, returns false and leaves the
		// new-version flag set.
		assertFalse(service.insertDataFromSqlString("hospital", good + com.talrolia.intelligenceportal.db.ReservationDataService.SPLIT + "INSERT INTO t_znmh_hospital(hoscode) VALUES("));
		assertTrue(service.isTableHasNewVersion("hospital"));
		// A batch whose statements all run returns true and clears the flag.
		assertTrue(service.insertDataFromSqlString("hospital", good));
		assertFalse(service.isTableHasNewVersion("hospital"));
	}

	/** The texts of the dialog shown last, whatever its layout. */
	private static String dialogText() {
		// Fails with NullPointerException if no dialog was shown; callers poll only once a dialog
		// exists.
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		StringBuilder texts = new StringBuilder();
		// The whole decor view is walked, so title, message and buttons are all collected whatever
		// layout the dialog uses.
		collect(dialog.getWindow().getDecorView(), texts);
		return texts.toString();
	}

	/**
	 * Depth first: each TextView's text is appended followed by '|', so a title "A" over a message
	 * "B" gives "A|B|". Buttons are TextViews too, so their labels are included; assertions
	 * therefore use contains rather than equality.
	 */
	private static void collect(View view, StringBuilder texts) {
		if (view instanceof TextView) {
			texts.append(((TextView) view).getText()).append('|');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	@Test
	public void identityAndSameNameQueriesShowTheBackEndsAnswer() throws Exception {
		// A 10-digit number is refused by a toast before any request; an 18-character one is sent
		// to the server.
		Activity id = launch(CITY + "IdQueryActivity", new Intent());
		((TextView) id.findViewById(R.id.name_edit)).setText("张三");
		((TextView) id.findViewById(R.id.id_car_num_edit)).setText("1101051949");
		id.findViewById(R.id.btn_submit).performClick();
		assertEquals("身份证号格式不正确", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		((TextView) id.findViewById(R.id.id_car_num_edit)).setText("11010519491231002X");
		id.findViewById(R.id.btn_submit).performClick();
		// The wait also checks that a dialog exists, because dialogText dereferences it.
		waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null && dialogText().contains("此身份证"));
		assertTrue(dialogText().contains("此身份证信息正确"));
		((TextView) id.findViewById(R.id.id_car_num_edit)).setText("320115198505050022");
		// A different number under the same name gives the not-found answer; changing only the
		// name then gives the correct answer, so the server judges the name and number together.
		id.findViewById(R.id.btn_submit).performClick();
		waitFor(() -> dialogText().contains("暂无此人"));
		assertTrue(dialogText().contains("南京已登记的人口中，暂无此人信息"));
		((TextView) id.findViewById(R.id.name_edit)).setText("李四");
		id.findViewById(R.id.btn_submit).performClick();
		waitFor(() -> dialogText().contains("此身份证"));
		assertTrue(dialogText().contains("此身份证信息正确"));

		// The same-name query reports a count that depends on the name, and a third name gets the
		// no-match text.
		Activity same = launch(CITY + "QuerySameNameActivity", new Intent());
		((TextView) same.findViewById(R.id.autotextview)).setText("张三");
		same.findViewById(R.id.btn_submit).performClick();
		waitFor(() -> dialogText().contains("南京共有"));
		assertTrue(dialogText().contains("南京共有23位张三。"));
		((TextView) same.findViewById(R.id.autotextview)).setText("李四");
		same.findViewById(R.id.btn_submit).performClick();
		waitFor(() -> dialogText().contains("位李四"));
		assertTrue(dialogText().contains("南京共有8位李四。"));
		((TextView) same.findViewById(R.id.autotextview)).setText("王五");
		same.findViewById(R.id.btn_submit).performClick();
		waitFor(() -> dialogText().contains("暂未"));
		assertTrue(dialogText().contains("暂未查询到相同的姓名"));
	}

	@Test
	public void reportSearchListsTheReportsOfThatName() throws Exception {
		Activity main = launch(CITY + "docreport.DocReportMainActivity", new Intent());
		((TextView) main.findViewById(R.id.name_report)).setText("张三");
		// With only the name filled the search is refused by a toast; with the report number too
		// it opens the report list.
		main.findViewById(R.id.report_search).performClick();
		assertEquals("请输入医检单号", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		((TextView) main.findViewById(R.id.report_num)).setText("JY20261217001");
		main.findViewById(R.id.report_search).performClick();
		final Activity detail = open(started(main));
		waitFor(() -> rows((ListView) detail.findViewById(R.id.listRecord)) > 0);
		assertEquals(1, rows((ListView) detail.findViewById(R.id.listRecord)));
		// a report is downloaded and handed to the document reader
		ListView reports = (ListView) detail.findViewById(R.id.listRecord);
		// Clicking the report downloads the file and hands it to a viewer through ACTION_VIEW with
		// the asserted MIME type.
		reports.performItemClick(reports.getAdapter().getView(0, null, reports), 0, 0);
		Intent reader = started(detail);
		assertEquals(Intent.ACTION_VIEW, reader.getAction());
		assertEquals("application/x-cebx", reader.getType());
		// The intent's data points to a local file, which must be non-empty after the download;
		// the server also kept the path that was requested.
		assertTrue(new java.io.File(reader.getData().getPath()).length() > 0);
		assertEquals("/report/JY20261217001.pdf", PortalServer.start().records("downloads").get(0).get("filePath").getAsString());
	}

	@Test
	public void bookingNoticeAsksForItsAddressWhenNoneIsKept() throws Exception {
		// Without this config entry the notice screen falls back to its built-in address, which is
		// what the test asserts.
		com.talrolia.intelligenceportal.IpApplication.configMap.remove("reservation_notice_url");
		final android.webkit.WebView page = (android.webkit.WebView) launch(RES + "ReservationNoticeActivity", new Intent())
				.findViewById(R.id.voice_webview);
		// The page load may happen after setup, so the test waits for a loaded URL.
		waitFor(() -> Shadows.shadowOf(page).getLastLoadedUrl() != null);
		assertEquals("http://127.0.0.1:8080/reservation/notice.html", Shadows.shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void flightDynamicsListArrivalsAndDepartures() throws Exception {
		final Activity activity = launch(CITY + "flight.FlightMainActivity", new Intent());
		// The arrivals list loads on start.
		waitFor(() -> rows((ListView) activity.findViewById(R.id.flight_dynamic_content_listview)) > 0);
		final ListView flights = (ListView) activity.findViewById(R.id.flight_dynamic_content_listview);
		// getView positions count header views, so the first data row sits at
		// getHeaderViewsCount().
		assertEquals("北京", ((TextView) flights.getAdapter().getView(flights.getHeaderViewsCount(), null, flights)
				.findViewById(R.id.f_dynamic_item_03_textview)).getText().toString());
		// the departures: where they fly to
		activity.findViewById(R.id.myswitch_on_button).performClick();
		assertEquals("目的站", text(activity, R.id.f_dynamic_title03_textview));
		waitFor(() -> "MU2702".equals(((TextView) flights.getAdapter().getView(flights.getHeaderViewsCount(), null, flights)
				.findViewById(R.id.f_dynamic_item_01_textview)).getText().toString()));
		// The second data row is a delayed departure, with its status in the seventh column.
		View delayed = flights.getAdapter().getView(flights.getHeaderViewsCount() + 1, null, flights);
		assertEquals("广州", ((TextView) delayed.findViewById(R.id.f_dynamic_item_03_textview)).getText().toString());
		assertEquals("延误", ((TextView) delayed.findViewById(R.id.f_dynamic_item_07_textview)).getText().toString());
	}

	@Test
	public void airQualityDetailDrawsTheDayAndTheYear() throws Exception {
		final Activity activity = launch(CITY + "weather.WeatherAirDetailActivity", new Intent()
				.putExtra("placename", "江宁监测点").putExtra("value", "42").putExtra("wuran_chendu", "优"));
		final com.talrolia.intelligenceportal.activity.city.weather.WeatherChartViewForDay day =
				(com.talrolia.intelligenceportal.activity.city.weather.WeatherChartViewForDay) activity.findViewById(R.id.pv1);
		final com.talrolia.intelligenceportal.activity.city.weather.WeatherChartViewForYear year =
				(com.talrolia.intelligenceportal.activity.city.weather.WeatherChartViewForYear) activity.findViewById(R.id.pv2);
		// Both charts fill their public Data fields from the server's answer, and the test waits
		// for both.
		waitFor(() -> day.Data != null && year.Data != null);
		// The day chart's Data array holds at least 24 values; indexes 0 and 23 are the first and
		// last asserted.
		assertEquals(30, day.Data[0]);
		assertEquals(53, day.Data[23]);
		// December from the 1st to the 17th, padded to 31 days; November's one reading on the 30th
		assertEquals(31, year.Data.get("12").size());
		// Index 16 is the 17th day of the month; November's list starts with null because its only
		// reading falls on the 30th.
		assertEquals(56, year.Data.get("12").get(16).getAqi());
		assertEquals(null, year.Data.get("11").get(0));
	}

	@Test
	public void famousDoctorShowsItsTimesAndBooksAFreeOne() throws Exception {
		final Activity select = launch(RES + "ReservationSelectActivity", new Intent());
		// The famous-doctor list loads with the selection screen, and its first doctor has free
		// slots.
		waitFor(() -> rows((ListView) select.findViewById(R.id.famousdoclist)) > 0);
		ListView famous = (ListView) select.findViewById(R.id.famousdoclist);
		famous.performItemClick(famous.getAdapter().getView(0, null, famous), 0, 0);
		final Activity doctor = open(started(select));
		assertEquals("李医生", text(doctor, R.id.doctor_name));
		final ViewGroup times = (ViewGroup) doctor.findViewById(R.id.clinic_content_layout);
		// Both the slot rows and the booking count arrive asynchronously, so both are awaited.
		waitFor(() -> times.getChildCount() > 0 && text(doctor, R.id.textyuyuecount).length() > 0);
		assertEquals("12", text(doctor, R.id.textyuyuecount));
		View row = times.getChildAt(0);
		// The first row's right half is full and disabled; the left half is free and starts the
		// booking detail.
		assertFalse(row.findViewById(R.id.layout_right).findViewById(R.id.layout).isEnabled());
		row.findViewById(R.id.layout_left).findViewById(R.id.layout).performClick();
		Intent confirm = started(doctor);
		assertEquals(RES + "ReservationReservationDetailActivity", confirm.getComponent().getClassName());
		assertEquals("李医生", confirm.getStringExtra("docName"));
		// The chosen slot travels as a serializable extra, alongside the doctor's name.
		assertEquals("S11", ((com.talrolia.intelligenceportal.model.newreservation.ReservationDoctorHao) confirm
				.getSerializableExtra("hao")).getSchCode());
	}

	@Test
	public void bookingSearchFindsDoctorsAndHospitals() throws Exception {
		Activity search = launch(RES + "search.ReservationSearchActivity", new Intent());
		((TextView) search.findViewById(R.id.editInput)).setText("a");
		// A single Latin letter is below the minimum input and is refused by a toast.
		search.findViewById(R.id.textSearch).performClick();
		assertEquals("请至少输入一个中文或者两个英文", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		((TextView) search.findViewById(R.id.editInput)).setText("李医生");
		search.findViewById(R.id.textSearch).performClick();
		// A doctor's name opens the results screen with one doctor, and clicking it opens the
		// doctor's page.
		final Activity results = open(started(search));
		waitFor(() -> rows((ListView) results.findViewById(R.id.listView)) > 0);
		ListView list = (ListView) results.findViewById(R.id.listView);
		assertEquals(1, rows(list));
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertEquals(RES + "ReservationDoctorDetailActivity", started(results).getComponent().getClassName());
		((TextView) results.findViewById(R.id.editInput)).setText("江宁");
		// Switching to the hospital tab reruns the search with the new text.
		results.findViewById(R.id.linear_hospital).performClick();
		final ListView found = (ListView) results.findViewById(R.id.listView);
		// The same ListView serves both tabs, so the wait also requires a row with textHospital,
		// i.e. one built for hospitals.
		waitFor(() -> rows(found) > 0 && found.getAdapter().getView(0, null, found).findViewById(R.id.textHospital) != null);
		list = found;
		assertEquals("江宁医院", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.textHospital)).getText().toString());
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent hospital = started(results);
		// Picking a hospital opens the selection screen with that hospital passed as a
		// serializable extra.
		assertEquals(RES + "ReservationSelectActivity", hospital.getComponent().getClassName());
		assertEquals("H001", ((com.talrolia.intelligenceportal.model.newreservation.ReservationHospital) hospital
				.getSerializableExtra("hospital")).getHosCode());
		// other words find the hospital whose name holds them, or none
		((TextView) results.findViewById(R.id.editInput)).setText("鼓楼");
		results.findViewById(R.id.textSearch).performClick();
		// The wait reads found again, which still refers to the results list, and ends when the
		// first row names the matching hospital.
		waitFor(() -> "南京鼓楼医院".equals(((TextView) found.getAdapter().getView(0, null, found).findViewById(R.id.textHospital)).getText().toString()));
		assertEquals(1, rows(found));
		((TextView) results.findViewById(R.id.editInput)).setText("协和");
		results.findViewById(R.id.textSearch).performClick();
		// When nothing matches, the list is hidden and the empty view is shown.
		waitFor(() -> found.getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, results.findViewById(R.id.linearNothing).getVisibility());
	}

	@Test
	public void memberPhoneChangeAndAccountCheckAreKept() throws Exception {
		// The member is built in the test and passed as a serializable extra, so the modify screen
		// starts without a server lookup.
		com.talrolia.intelligenceportal.model.newreservation.ReservationMemberEntity member =
				new com.talrolia.intelligenceportal.model.newreservation.ReservationMemberEntity();
		member.setName("李四");
		member.setIdnumber("11010519491231002X");
		member.setPhone("13800000001");
		member.setYuyueAccount("lisi");
		member.setPassword("654321");
		final Activity modify = launch(RES + "ReservationModifyMemberActivity",
				new Intent().putExtra("ReservationMemberEntity_key", member));
		assertEquals("李四", text(modify, R.id.textName));
		((TextView) modify.findViewById(R.id.editPhone)).setText("139");
		// A three-digit phone number is refused by a toast before any request.
		modify.findViewById(R.id.btnSave).performClick();
		assertEquals("手机号码输入格式不正确", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		((TextView) modify.findViewById(R.id.editPhone)).setText("13900000000");
		modify.findViewById(R.id.btnSave).performClick();
		waitFor(modify::isFinishing);
		assertTrue(modify.isFinishing());
		// The change is kept under the member's account together with the new phone number.
		assertTrue(PortalServer.start().records("reservation_member_changes").stream()
				.anyMatch(c -> "lisi".equals(c.get("yuyueAccount").getAsString()) && "13900000000".equals(c.get("phone").getAsString())));

		// the account's password is checked again and goes back to the caller
		final Activity check = launch(RES + "ReservationCheckAccountActivity", new Intent().putExtra("member", member));
		// With an empty password the check is refused by a toast.
		check.findViewById(R.id.btnSave).performClick();
		assertEquals("请输入密码", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		((TextView) check.findViewById(R.id.editPassword)).setText("newpass");
		check.findViewById(R.id.btnSave).performClick();
		waitFor(check::isFinishing);
		// On success the screen finishes with RESULT_OK and returns the member carrying the newly
		// entered password.
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(check).getResultCode());
		assertEquals("newpass", ((com.talrolia.intelligenceportal.model.newreservation.ReservationMemberEntity) Shadows
				.shadowOf(check).getResultIntent().getSerializableExtra("member")).getPassword());
	}

	@Test
	public void automaticBookingForAFullDoctorIsListedAndCancelled() throws Exception {
		final Activity select = launch(RES + "ReservationSelectActivity", new Intent());
		// Waits for at least two famous doctors, because the second one is used here.
		waitFor(() -> rows((ListView) select.findViewById(R.id.famousdoclist)) > 1);
		ListView famous = (ListView) select.findViewById(R.id.famousdoclist);
		famous.performItemClick(famous.getAdapter().getView(1, null, famous), 1, 1);
		final Activity doctor = open(started(select));
		// This doctor has no slots: no clinic rows, and the automatic-booking entry is shown
		// instead.
		waitFor(() -> doctor.findViewById(R.id.auto_remind_layout).getVisibility() == View.VISIBLE);
		assertEquals(0, ((ViewGroup) doctor.findViewById(R.id.clinic_content_layout)).getChildCount());
		doctor.findViewById(R.id.auto_remind_layout).performClick();
		final Activity confirm = open(started(doctor));
		assertEquals("自动预约确认", text(confirm, R.id.text_title));

		// a family member is added from here and comes back as the patient
		confirm.findViewById(R.id.patient_layout_unselected).performClick();
		// With no patient selected, the patient area opens the add-member screen.
		Intent addIntent = started(confirm);
		final Activity add = open(addIntent);
		((TextView) add.findViewById(R.id.editName)).setText("王五");
		((TextView) add.findViewById(R.id.editSfz)).setText("11010519491231002X");
		((TextView) add.findViewById(R.id.editPhone)).setText("13800000002");
		add.findViewById(R.id.btnSave).performClick();
		waitFor(add::isFinishing);
		// Hands the confirm screen the add screen's RESULT_OK, as the framework would when the add
		// screen finishes, so it reloads the members and fills in the patient.
		Shadows.shadowOf(confirm).receiveResult(addIntent, Activity.RESULT_OK, null);
		final TextView patient = (TextView) confirm.findViewById(R.id.textname);
		waitFor(() -> patient.getText().length() > 0);
		confirm.findViewById(R.id.confirm_btn).performClick();
		Intent autoResult = started(confirm);
		assertEquals(RES + "ReservationResultActivity", autoResult.getComponent().getClassName());
		// The result screen names hospital, department and doctor in one text.
		assertEquals("江宁医院 内科门诊 王医生", text(open(autoResult), R.id.hospitalanddepart));
		// The server kept an automatic booking for the doctor with id DOC2.
		assertTrue(PortalServer.start().records("reservation_autos").stream().anyMatch(a -> "DOC2".equals(a.get("docId").getAsString())));

		// my automatic bookings list it; its detail cancels it
		com.talrolia.intelligenceportal.model.newreservation.ReservationMemberEntity member =
				new com.talrolia.intelligenceportal.model.newreservation.ReservationMemberEntity();
		// A member built from the patient's name with an empty account is enough to open the
		// my-bookings screen for it.
		member.setName(patient.getText().toString());
		member.setYuyueAccount("");
		final Activity my = launch(RES + "ReservationMyActivity", new Intent().putExtra("member", member));
		// This tab lists the automatic bookings rather than the ordinary ones.
		my.findViewById(R.id.relate_autoTreat).performClick();
		waitFor(() -> rows((ListView) my.findViewById(R.id.listView)) > 0);
		ListView autos = (ListView) my.findViewById(R.id.listView);
		autos.performItemClick(autos.getAdapter().getView(0, null, autos), 0, 0);
		final Activity auto = open(started(my));
		assertEquals("王医生", text(auto, R.id.textDocName));
		// Cancelling goes through the confirmation popup's OK button; success is reported by a
		// toast and the detail screen finishes.
		auto.findViewById(R.id.btnCancelAuto).performClick();
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.tip_popu_ok).performClick();
		waitFor(auto::isFinishing);
		assertEquals("取消成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		// After the cancel, no kept automatic booking has optType "0".
		assertTrue(PortalServer.start().records("reservation_autos").stream().noneMatch(a -> "0".equals(a.get("optType").getAsString())));
	}

	@Test
	public void publicWelfarePhotoIsUploadedWithItsWords() throws Exception {
		// With login flag 1 the upload button shows a dialog and starts nothing.
		com.talrolia.intelligenceportal.IpApplication.getInstance().setLoginUserFlag(1);
		Activity tabs = launch(CITY + "newgynj.GynjTabActivity", new Intent());
		tabs.findViewById(R.id.gynj_bottom_upload).performClick();
		assertTrue(dialogText().contains("请先实名"));
		assertEquals(null, Shadows.shadowOf(tabs).getNextStartedActivity());
		// With login flag 3 the same button opens the upload screen.
		com.talrolia.intelligenceportal.IpApplication.getInstance().setLoginUserFlag(3);
		tabs.findViewById(R.id.gynj_bottom_upload).performClick();
		final Activity upload = open(started(tabs));

		// Done with no picture chosen is refused by a toast.
		upload.findViewById(R.id.btn_done).performClick();
		assertEquals("请选择图片", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		// A small 20×20 PNG written into the cache directory serves as the picked photo.
		java.io.File photo = new java.io.File(upload.getCacheDir(), "photo.png");
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
			android.graphics.Bitmap.createBitmap(20, 20, android.graphics.Bitmap.Config.ARGB_8888)
					.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		}
		// the cropped photo comes back (request 7); the app keeps it on the mounted card, where
		// FileOperator said when it was loaded (an earlier test's folder when the tests share a JVM)
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		// The parent folder of filePath_gynj is created so the screen can write its copy of the
		// photo there.
		new java.io.File(com.talrolia.intelligenceportal.utils.FileOperator.filePath_gynj).getParentFile().mkdirs();
		// Delivers the result for request code 7 with the photo's path as the "path" extra; the
		// screen copies the photo to filePath_gynj.
		Shadows.shadowOf(upload).callOnActivityResult(7, Activity.RESULT_OK, new Intent().putExtra("path", photo.getPath()));
		assertTrue(new java.io.File(com.talrolia.intelligenceportal.utils.FileOperator.filePath_gynj).length() > 0);
		((TextView) upload.findViewById(R.id.edit_content)).setText("秦淮河的夜景");
		((TextView) upload.findViewById(R.id.edit_author)).setText("张三");
		upload.findViewById(R.id.btn_done).performClick();
		// the photo, then the words with the photo's name reach the upload server
		waitFor(() -> !kept("gynj_infos").isEmpty());
		// The photo is uploaded first, and its record carries ServerType "Image".
		assertEquals("Image", PortalServer.start().records("gynj_images").get(0).get("ServerType").getAsString());
		String information = PortalServer.start().records("gynj_infos").get(0).get("information").getAsString();
		assertTrue(information.contains("秦淮河的夜景"));
		// The words post holds the entered text and a "gy-" name, which the test reads as the
		// uploaded photo's name.
		assertTrue(information.contains("gy-"));
		// the server's answer opens the success page
		waitFor(upload::isFinishing);
		// Success finishes the upload screen and starts the success page.
		assertEquals(CITY + "newgynj.GynjUploadSuccessActivity", Shadows.shadowOf(upload).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void publicWelfareWordsPostReadsAnAnswerWithoutCharset() throws Exception {
		// an upload server that names no charset in its answer's content type
		java.util.List<android.os.Message> got = gynjAnswered(11, 200, "text/plain");
		// For the words post, a 200 answer with no charset still reads as text: message 3 carries
		// the body "ok".
		assertEquals(3, got.get(0).what);
		assertEquals("ok", got.get(0).obj);
	}

	/**
	 * Runs one public-welfare request (11: the words post, 12: the picture info) against a local
	 * server answering with this status and content type; fails if anything escapes its thread.
	 */
	private static java.util.List<android.os.Message> gynjAnswered(int uploadType, final int status, final String contentType) throws Exception {
		// Port 0 lets the system pick a free port, which is read back below to build the URL.
		com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			exchange.getResponseHeaders().set("Content-Type", contentType);
			// The declared length 2 matches the two bytes of "ok" written next; any other body
			// would need a different length.
			exchange.sendResponseHeaders(status, 2);
			exchange.getResponseBody().write("ok".getBytes("UTF-8"));
			exchange.close();
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/12345/UploadServlet?";
		com.talrolia.intelligenceportal.model.city.config.Config upload = new com.talrolia.intelligenceportal.model.city.config.Config();
		upload.setValue(url);
		// The words post (11) reads its URL from this config entry, while the picture info (12) is
		// given the URL directly in its constructor.
		com.talrolia.intelligenceportal.IpApplication.configMap.put("csgynj_andnew_url", upload);
		final java.util.List<android.os.Message> got = new java.util.ArrayList<>();
		// Messages are handled on the main looper, so they arrive only while waitFor idles it.
		android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper()) {
			@Override
			public void handleMessage(android.os.Message msg) {
				// The message is copied with Message.obtain because the original may be recycled
				// once handleMessage returns.
				got.add(android.os.Message.obtain(msg));
			}
		};
		Thread request = uploadType == 11
				? new com.talrolia.intelligenceportal.net.HttpSubmitGynj(RuntimeEnvironment.getApplication(), handler, 11, "information", "{}", null)
				: new com.talrolia.intelligenceportal.net.HttpSubmitGynj(RuntimeEnvironment.getApplication(), handler, url, 12);
		final Throwable[] escaped = new Throwable[1];
		// Any exception that escapes the request thread is recorded and asserted as null below
		// instead of being lost.
		request.setUncaughtExceptionHandler((thread, e) -> escaped[0] = e);
		request.start();
		// join waits up to 20 s for the thread; the message it posted is then delivered by
		// waitFor.
		request.join(20000);
		waitFor(() -> !got.isEmpty());
		// The server is stopped and the config entry removed before the assertion, so a failing
		// case does not leave them for later tests.
		server.stop(0);
		com.talrolia.intelligenceportal.IpApplication.configMap.remove("csgynj_andnew_url");
		assertEquals(null, escaped[0]);
		return got;
	}

	/** A refused or unreadable answer to the words post (11) or the picture info (12) is reported without a crash. */
	@Test
	public void publicWelfareFailuresAreReportedWithoutACrash() throws Exception {
		launch(CITY + "newgynj.GynjTabActivity", new Intent());
		// Each case: request type, HTTP status, content type, expected message what and expected
		// toast. A 500 gives one toast; a 200 with an unknown charset name fails while reading and
		// gives the other. The words post reports with what 4 and the picture info with what 6.
		Object[][] cases = {
				{11, 500, "text/plain", 4, "请求失败"},
				{11, 200, "text/plain; charset=x-unknown", 4, "服务器异常"},
				{12, 500, "text/plain", 6, "请求失败"},
				{12, 200, "text/plain; charset=x-unknown", 6, "服务器异常"}};
		for (Object[] c : cases) {
			java.util.List<android.os.Message> got = gynjAnswered((Integer) c[0], (Integer) c[1], (String) c[2]);
			assertEquals(c[3], got.get(0).what);
			assertEquals(c[4], org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void siteMonitorHelpFlowsThroughTheServersPictures() throws Exception {
		// The module id and title are passed as extras; the view flow fills with one view per
		// picture the server returns, two here.
		final Activity activity = launch(CITY + "SiteMonitorHelpActivity",
				new Intent().putExtra("moduleid", "50").putExtra("title", "主干道监控"));
		final com.talrolia.intelligenceportal.components.taptwo.ViewFlow flow =
				(com.talrolia.intelligenceportal.components.taptwo.ViewFlow) activity.findViewById(R.id.city_viewflow);
		waitFor(() -> flow.getViewsCount() > 0);
		assertEquals(2, flow.getViewsCount());
	}

	@Test
	public void cityWeatherShowsThreeDaysAndTheAirQuality() throws Exception {
		final Activity activity = launch(CITY + "weather.WeatherActivity", new Intent());
		// The warm tip is awaited and the other fields are asserted after it, on the expectation
		// that they are filled by then.
		waitFor(() -> text(activity, R.id.warm_tip).length() > 0);
		assertEquals("12°C", text(activity, R.id.today_daytemper));
		assertEquals("多云", text(activity, R.id.today_weather_str));
		assertEquals("42", text(activity, R.id.dushu));
		assertEquals("优", text(activity, R.id.jibie));
		assertEquals("空气质量令人满意，可正常活动", text(activity, R.id.warm_tip));
	}

	@Test
	public void cityWeatherKeepsEachPointsChartsUnderThatPoint() throws Exception {
		final Activity activity = launch(CITY + "weather.WeatherActivity", new Intent());
		waitFor(() -> text(activity, R.id.warm_tip).length() > 0);
		android.widget.ExpandableListView points = (android.widget.ExpandableListView) activity.findViewById(R.id.point_list);
		// the second point is opened before the first one's charts have come back
		points.expandGroup(0);
		points.expandGroup(1);
		// dayResultMap and yearResultMap are static maps keyed by the group position as a string.
		final java.util.Map<String, int[]> day = com.talrolia.intelligenceportal.activity.city.weather.WeatherActivity.dayResultMap;
		final java.util.Map<String, ?> year = com.talrolia.intelligenceportal.activity.city.weather.WeatherActivity.yearResultMap;
		waitFor(() -> day.size() == 2 && year.size() == 2);
		// Keys "0" and "1" in both maps show that each answer was stored under the point that
		// asked for it, not under the point expanded last.
		assertEquals(new java.util.TreeSet<>(java.util.Arrays.asList("0", "1")), new java.util.TreeSet<>(day.keySet()));
		assertEquals(day.keySet(), year.keySet());
	}

	private static String popupText() {
		android.widget.PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Returns "" when no popup has been shown, so the text can be polled in waitFor without a
		// null check.
		return popup == null ? "" : ((TextView) popup.getContentView().findViewById(R.id.tip_popu_msg)).getText().toString();
	}

	@Test
	public void memberRegisteredElsewhereIsLinkedThroughItsAccount() throws Exception {
		final Activity add = launch(RES + "ReservationAddMemberActivity", new Intent());
		((TextView) add.findViewById(R.id.editName)).setText("赵六");
		((TextView) add.findViewById(R.id.editSfz)).setText("11010519491231002X");
		((TextView) add.findViewById(R.id.editPhone)).setText("13800000009");
		add.findViewById(R.id.btnSave).performClick();
		// For this person the server requires an account link first; the popup's OK opens the link
		// screen with the typed phone number as an extra.
		waitFor(() -> popupText().startsWith("添加就诊人前需先关联"));
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.tip_popu_ok).performClick();
		Intent linkIntent = started(add);
		assertEquals("13800000009", linkIntent.getStringExtra("Intent_PHONE"));
		final Activity link = open(linkIntent);
		link.findViewById(R.id.btnSave).performClick();
		// With the user name empty, saving is refused by a popup before any request.
		assertEquals("请填写12320用户名", popupText());
		((TextView) link.findViewById(R.id.editName)).setText("zhaoliu");
		((TextView) link.findViewById(R.id.editPassword)).setText("abc123");
		link.findViewById(R.id.btnSave).performClick();
		waitFor(link::isFinishing);
		assertTrue(link.isFinishing());
		// The kept member carries the linked account name and isRegistered "1".
		assertTrue(PortalServer.start().records("reservation_members").stream().anyMatch(m -> "zhaoliu".equals(
				m.get("yuyueAccount").getAsString()) && "1".equals(m.get("isRegistered").getAsString())));
	}

	@Test
	public void cityModuleOrderIsSavedOnLeaving() throws Exception {
		Activity activity = launch(CITY + "CityDragItemActivity", new Intent());
		// The left button finishes the screen with result code 2 and saves the module order.
		activity.findViewById(R.id.btn_left).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(2, Shadows.shadowOf(activity).getResultCode());
		// The order is saved in the background, so the test waits for the user_settings record,
		// kept under key MOUDLE_SORT.
		waitFor(() -> !kept("user_settings").isEmpty());
		assertEquals("MOUDLE_SORT", PortalServer.start().records("user_settings").get(0).get("key").getAsString());
	}

	@Test
	public void newsArticleIsSharedWithItsTitleAndSummary() throws Exception {
		final Activity activity = launch(CITY + "NJZXWebActivity", new Intent().putExtra("title", "南京资讯")
				.putExtra("url", "http://127.0.0.1:8080/njzx/index.html"));
		com.tencent.smtt.sdk.WebView page = (com.tencent.smtt.sdk.WebView) activity.findViewById(R.id.voice_webview);
		String article = "http://127.0.0.1:8080/njzx/news/2026_12_17.html";
		// Calling onPageStarted directly mimics a navigation to the article, which triggers
		// reading it in the background.
		page.getWebViewClient().onPageStarted(page, article, null);
		// the article is read in the background; until then sharing does nothing
		waitFor(() -> {
			// The click is repeated on each poll, because sharing does nothing until the article
			// has been read.
			activity.findViewById(R.id.imgShare).performClick();
			return Shadows.shadowOf(activity).peekNextStartedActivity() != null;
		});
		// The started intent is a chooser; the send intent it wraps is read from EXTRA_INTENT.
		Intent send = Shadows.shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("江宁区图书馆新馆开放", send.getStringExtra(Intent.EXTRA_SUBJECT));
		// The text is the title, a newline, the summary, another newline and the article URL.
		assertEquals("江宁区图书馆新馆开放\n江宁区图书馆新馆于本周六正式向市民开放，馆内设有少儿阅读区、自习室和数字阅读体验\n" + article,
				send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void hotMedicinesComeFromTheServer() throws Exception {
		Activity activity = launch(CITY + "citymedicine.MedicineMainActivity", new Intent());
		final ListView list = (ListView) activity.findViewById(R.id.list_medicine);
		// The server returns three hot medicines.
		waitFor(() -> rows(list) > 0);
		assertEquals(3, rows(list));
	}

	@Test
	public void medicineSearchShowsTheMatches() throws Exception {
		// Each pair is a search word and the one name it should match: a full name and a fragment
		// that matches only within a name.
		for (String[] search : new String[][] {{"阿莫西林", "阿莫西林胶囊"}, {"缓释", "布洛芬缓释胶囊"}}) {
			final Activity activity = launch(CITY + "citymedicine.MedicineSearchActivity", new Intent().putExtra("name", search[0]));
			final ListView list = (ListView) activity.findViewById(R.id.medical_detail);
			waitFor(() -> rows(list) > 0);
			assertEquals(1, rows(list));
			assertEquals(search[1], ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.commodity_name)).getText().toString());
			assertEquals("共找到1条结果", text(activity, R.id.search_result_tv));
		}
		// a name that no medicine holds: the screen's "no data"
		final Activity none = launch(CITY + "citymedicine.MedicineSearchActivity", new Intent().putExtra("name", "青霉素"));
		// For a name with no match the result count reads zero, and the no-data tip and view are
		// shown.
		waitFor(() -> text(none, R.id.search_result_tv).equals("共找到0条结果"));
		assertEquals("暂无数据", text(none, R.id.text_tip));
		assertEquals(View.VISIBLE, none.findViewById(R.id.medicine_no_tip).getVisibility());
	}

	@Test
	public void weatherShowsTheLiveWeatherAndTheWeek() throws Exception {
		// The location is set before this weather screen starts, since the live weather is asked
		// for there.
		standAt(31.95, 118.84);
		// This is the WeatherActivity of the activity.weather package, not the city one tested
		// above.
		final Activity activity = launch("com.talrolia.intelligenceportal.activity.weather.WeatherActivity", new Intent());
		final TextView temperature = (TextView) activity.findViewById(R.id.tv_temperature);
		final TextView tomorrow = (TextView) activity.findViewById(R.id.wea_days_forecast_week2);
		waitFor(() -> temperature.getText().length() > 0 && tomorrow.getText().length() > 0);
		assertEquals("12", temperature.getText().toString());
		assertEquals("多云", ((TextView) activity.findViewById(R.id.tv_weather)).getText().toString());
		assertEquals("周五", tomorrow.getText().toString());
		assertEquals("2026-12-17 08:00更新", ((TextView) activity.findViewById(R.id.tv_lastupdateT)).getText().toString());
		// A positive measured width shows the 24-hour view was laid out after its data arrived.
		assertTrue(activity.findViewById(R.id.today24HourView).getMeasuredWidth() > 0);
	}
}
