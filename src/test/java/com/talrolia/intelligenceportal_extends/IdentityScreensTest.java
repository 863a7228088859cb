/*
 * Robolectric tests that open the app's identity screens one at a time and check what each shows,
 * starts, broadcasts, toasts or returns. Each test first sets up shared state, such as the "data"
 * sign-in preferences through signedIn or the IpApplication singleton's login flag and user
 * fields, and only then opens the screen. The draw helper turns grid indices into touch events, so
 * pattern screens get a real stroke. Tests that reach the back end start PortalServer first, wait
 * for replies by sleeping and idling the main looper, and then read the requests the server
 * stored, most often through last.
 */
package com.talrolia.intelligenceportal_extends;

import static com.talrolia.intelligenceportal.activity.login.ScreenTest.click;
import static com.talrolia.intelligenceportal.activity.login.ScreenTest.next;
import static com.talrolia.intelligenceportal.activity.login.ScreenTest.open;
import static com.talrolia.intelligenceportal.activity.login.ScreenTest.texts;
import static com.talrolia.intelligenceportal.activity.login.ScreenTest.awaitNext;
import static com.talrolia.intelligenceportal.activity.login.ScreenTest.awaitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;

import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.login.LoginActivity;
import com.talrolia.intelligenceportal.activity.login.NewBackPswActivity;
import com.talrolia.intelligenceportal.activity.newregister.RegisterTypeNewActivity;
import com.talrolia.intelligenceportal.activity.newregister.RegisterOnLineSecondActivity;
import com.talrolia.intelligenceportal.activity.newregister.entity.TypeItem;
import com.talrolia.intelligenceportal.activity.realinfo.RealInfoActivity;
import com.talrolia.intelligenceportal.components.DownloadProgressDialog;
import com.talrolia.intelligenceportal.constants.ConstRegister;
import com.talrolia.intelligenceportal.services.DownLoadNewAppSer;
import com.talrolia.intelligenceportal.utils.AesUtil;
import com.talrolia.intelligenceportal.utils.ClickGuard;
import com.talrolia.intelligenceportal.utils.MD5;
import com.talrolia.intelligenceportal.utils.SettingSharedPreferUtil;
import com.talrolia.intelligenceportal.activity.updateapp.UpdDialogActivity;
import com.talrolia.intelligenceportal.activity.zmxy.ZmxyActivity;
import com.talrolia.intelligenceportal.activity.zmxy.ZmxyAppActivity;
import com.talrolia.intelligenceportal.activity.zmxy.ZmxyWebActivity;
import com.talrolia.intelligenceportal.utils.gird.GridInputActivity;
import com.talrolia.intelligenceportal.utils.gird.LocusPassWordView;
import com.talrolia.intelligenceportal.utils.gird.SetGirdPasswordActivity;
import com.talrolia.intelligenceportal_demo.NewMainActivity;
import com.talrolia.intelligenceportal_extends.authority.AuthorityNetActivity;
import com.talrolia.intelligenceportal_extends.authority.AuthorityWebView;
import com.talrolia.intelligenceportal_jiangning.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLDecoder;
import java.util.List;

import standin.PortalServer;


/**
 * Identity checks: the gesture and password verification screens, the verify-type choice, the
 * app-to-app authority screens, real-name information, face (Zhima) pages, the update prompt and
 * the pre-login screen that a push opens.
 */
@RunWith(RobolectricTestRunner.class)
public class IdentityScreensTest {

	/**
	 * Seeds the "data" preferences with the login name under both keys and the user id "u1".
	 * commit writes synchronously, so a screen opened right after sees the values; tests call this
	 * before open.
	 */
	private static void signedIn(String loginName) {
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("data", Context.MODE_PRIVATE).edit().putString("sessionLoginName", loginName)
				.putString("username", loginName).putString("userId", "u1").commit();
	}

	/** Draws a pattern on the nine points, numbered 0 to 8 row by row. */
	private static void draw(LocusPassWordView view, int... points) {
		// The grid is a square on the view's shorter side, centred on the longer side. For a 300
		// by 400 view: size 300, cell 100, left 0, top 50.
		float size = Math.min(view.getWidth(), view.getHeight());
		float cell = size / 3;
		float left = (view.getWidth() - size) / 2;
		float top = (view.getHeight() - size) / 2;
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < points.length; i++) {
			// Index 5 gives column 5 % 3 = 2 and row 5 / 3 = 1, so in the example above x = 0 +
			// 200 + 50 = 250 and y = 50 + 100 + 50 = 200, the centre of that cell.
			float x = left + cell * (points[i] % 3) + cell / 2;
			float y = top + cell * (points[i] / 3) + cell / 2;
			// The first point is a press and the rest are moves, all with the same timestamp. The
			// view sees one continuous stroke through the cell centres in the order given.
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
		}
		// The lift ends the stroke; its coordinates are not inside any cell the pattern needs.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
		// Runs work the view posted on lifting, such as checks, toasts and screen starts, so the
		// caller's assertions see its effects.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void gestureUnlockOpensTheMainScreen() {
		signedIn("13800000000");
		// The stored gesture is kept in a preference file named after the login name, as
		// comma-joined indices; "0,4,8" is the diagonal from top left to bottom right.
		RuntimeEnvironment.getApplication().getSharedPreferences("setting_date_13800000000", Context.MODE_PRIVATE)
				.edit().putString("gridpassword", "0,4,8").commit();
		GridInputActivity activity = open(GridInputActivity.class);
		assertTrue(texts(activity).contains("13800000000"));
		LocusPassWordView pad = (LocusPassWordView) activity.findViewById(R.id.mLocusPassWordView);
		// The top row 0,1,2 differs from the stored diagonal, so nothing may be started; only the
		// matching stroke opens the main screen.
		draw(pad, 0, 1, 2);
		assertEquals(null, next(activity));
		draw(pad, 0, 4, 8);
		assertEquals(NewMainActivity.class.getName(), next(activity));
	}

	/** Back on the gesture screen (not a check for a result) closes the screens open beneath it. */
	@Test
	public void backFromTheGestureScreenClosesTheScreensBeneath() {
		signedIn("13800000000");
		RuntimeEnvironment.getApplication().getSharedPreferences("setting_date_13800000000", Context.MODE_PRIVATE)
				.edit().putString("gridpassword", "0,4,8").commit();
		// Opening this screen first leaves one beneath the gesture screen, so the back press has
		// something to close.
		VerifyTypeActivity beneath = open(VerifyTypeActivity.class);
		GridInputActivity activity = open(GridInputActivity.class);
		activity.onBackPressed();
		assertTrue(beneath.isFinishing());
		assertEquals(NewMainActivity.class.getName(), next(activity));
	}

	@Test
	public void noGestureYetLeadsToSettingOne() {
		// No gesture is stored for this login name, so the screen redirects at once instead of
		// showing the pad.
		signedIn("13900000000");
		GridInputActivity activity = open(GridInputActivity.class);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(SetGirdPasswordActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("1", started.getStringExtra("fromLogin"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void gesturePadStoresAndChecksThePattern() {
		signedIn("13700000000");
		LocusPassWordView pad = new LocusPassWordView(RuntimeEnvironment.getApplication());
		assertTrue(pad.isPasswordEmpty());
		pad.resetPassWord("2,4,6,8");
		assertFalse(pad.isPasswordEmpty());
		assertTrue(pad.verifyPassword("2,4,6,8"));
		// The test expects the whole stored string to be compared: "2,4,6" is a prefix of the
		// stored pattern and is still rejected.
		assertFalse(pad.verifyPassword("2,4,6"));
	}

	/** Setting a gesture: drawn twice, a mismatch says so, a match is saved on the server and here. */
	@Test
	public void newGestureIsConfirmedAndSaved() throws Exception {
		// Started before the screen so the request that saves the gesture is recorded.
		PortalServer server = PortalServer.start();
		signedIn("13600000000");
		SetGirdPasswordActivity activity = open(SetGirdPasswordActivity.class, new Intent().putExtra("fromLogin", "1"));
		LocusPassWordView pad = (LocusPassWordView) activity.findViewById(R.id.mLocusPassWordView);
		// The first stroke, the top row then the right middle, is held for confirmation rather
		// than saved.
		draw(pad, 0, 1, 2, 5);
		assertTrue(ShadowToast.showedToast("请确认图案"));
		assertTrue(texts(activity).contains("再次绘制解锁图案"));
		// A different second stroke must be refused with the mismatch toast; the next stroke must
		// repeat the first one.
		draw(pad, 0, 4, 8);
		assertTrue(ShadowToast.showedToast("两次手势不一致"));
		draw(pad, 0, 1, 2, 5);
		// awaitToast is used because the success message waits on the server's reply.
		assertTrue(awaitToast("设置成功"));
		assertTrue(activity.isFinishing());
		List<JsonObject> saved = server.records("gestures");
		// The server's last gesture record carries the pattern, as the same comma-joined string,
		// in its "squared" field.
		assertEquals("0,1,2,5", saved.get(saved.size() - 1).get("squared").getAsString());
		// A new pad on the same context accepts the pattern, so the test expects it to be kept on
		// the device as well as on the server.
		assertTrue(new LocusPassWordView(activity).verifyPassword("0,1,2,5"));
	}

	@Test
	public void changingTheGestureSaysSo() {
		// The "isMod" extra switches the screen to its change-gesture title and prompt.
		SetGirdPasswordActivity activity = open(SetGirdPasswordActivity.class, new Intent().putExtra("isMod", "1"));
		assertTrue(texts(activity).contains("修改手势密码"));
		assertTrue(texts(activity).contains("绘制解锁图案"));
	}

	/** The password check that a page asks for (InvokeMethod: onlyVerify, for a result). */
	@Test
	public void passwordCheckSignsInAgainAndReturns() throws Exception {
		PortalServer server = PortalServer.start();
		signedIn("13800000000");
		PasswordVerifyActivity activity = open(PasswordVerifyActivity.class, new Intent().putExtra("onlyVerify", true));
		assertTrue(texts(activity).contains("13800000000"));
		// An empty password is refused on the device with a toast.
		click(activity.findViewById(R.id.btn_login));
		assertTrue(ShadowToast.showedToast("密码不能为空"));
		((EditText) activity.findViewById(R.id.edit_password)).setText("wrong123");
		click(activity.findViewById(R.id.btn_login));
		// A wrong password reaches the server; the screen shows the failure string and stays open.
		assertTrue(awaitToast(activity.getString(R.string.login_register_fail)));
		assertFalse(activity.isFinishing());
		((EditText) activity.findViewById(R.id.edit_password)).setText("abcd1234");
		click(activity.findViewById(R.id.btn_login));
		// Polls up to 100 times at 100 ms, about ten seconds, idling the looper each time so the
		// sign-in reply can run on the main thread.
		for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		// The user id is the one the server hands back for this login name, replacing the "u1"
		// seeded by signedIn.
		assertEquals("u-13800000000", IpApplication.getInstance().getUserId_2());
		JsonObject sent = last(server, "logins");
		assertEquals("4", sent.get("loginType").getAsString());
		// The request must carry loginType "4" and the password hashed by MD5.getMD5ForSso, never
		// the typed text.
		assertEquals(MD5.getMD5ForSso("abcd1234"), sent.get("password").getAsString());
	}

	@Test
	public void passwordCheckOffersAnotherAccount() {
		signedIn("13800000000");
		PasswordVerifyActivity activity = open(PasswordVerifyActivity.class);
		click(activity.findViewById(R.id.textOther));
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
		// The other-account link opens the login screen with gridtype "1".
		assertEquals("1", started.getStringExtra("gridtype"));
	}

	@Test
	public void verifyTypeChoice() {
		signedIn("13500000000");
		VerifyTypeActivity activity = open(VerifyTypeActivity.class);
		assertTrue(texts(activity).contains("13500000000"));
		click(activity.findViewById(R.id.relateGesture));
		// Choosing the gesture opens the gesture screen and then the main screen, and saves
		// VerifyType "1".
		assertEquals(GridInputActivity.class.getName(), next(activity));
		assertEquals(NewMainActivity.class.getName(), next(activity));
		assertEquals("1", SettingSharedPreferUtil.getParam(activity, "String", "VerifyType"));
		// A fresh instance is opened for the skip path; skipping saves VerifyType "0" and goes
		// straight to the main screen.
		VerifyTypeActivity skip = open(VerifyTypeActivity.class);
		click(skip.findViewById(R.id.textSkip));
		assertEquals(NewMainActivity.class.getName(), next(skip));
		assertEquals("0", SettingSharedPreferUtil.getParam(skip, "String", "VerifyType"));
	}

	/**
	 * Another app asks for this user's identity (myjnauth scheme): signed out, the screen signs in
	 * (37, loginType 7), then shows the asker and, on consent, broadcasts the user's data.
	 */
	@Test
	public void authoritySignsInThenGivesTheUsersData() throws Exception {
		PortalServer server = PortalServer.start();
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("myjnauth://com.talrolia.myjn/auth?appName=测试应用&callBackScheme=testapp"));
		// A flag of -1 leaves the application signed out, so the link opens the sign-in form
		// first.
		IpApplication.getInstance().setLoginUserFlag(-1);
		AuthorityNetActivity activity = open(AuthorityNetActivity.class, intent);
		assertTrue(texts(activity).contains("登录-我的江宁"));
		click(activity.findViewById(R.id.relateRegister));
		assertEquals(RegisterTypeNewActivity.class.getName(), next(activity));
		click(activity.findViewById(R.id.relateForgetPas));
		assertEquals(NewBackPswActivity.class.getName(), next(activity));
		click(activity.findViewById(R.id.relateServicePhone));
		// The service-phone row shows a popup; its confirm button must start a direct call to the
		// configured number and close the popup.
		PopupWindow call = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals(activity.getString(R.string.service_call_dial),
				((TextView) call.getContentView().findViewById(R.id.tip_popu_msg)).getText().toString());
		call.getContentView().findViewById(R.id.tip_popu_ok).performClick();
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:" + activity.getString(R.string.service_call_num), dial.getDataString());
		assertFalse(call.isShowing());
		((EditText) activity.findViewById(R.id.edit_name)).setText("13800000000");
		click(activity.findViewById(R.id.btn_login));
		// With a name but no password the form stops on the device with the empty-password string.
		assertTrue(ShadowToast.showedToast(activity.getString(R.string.login_password_notnull)));
		((EditText) activity.findViewById(R.id.edit_password)).setText("wrong123");
		click(activity.findViewById(R.id.btn_login));
		assertTrue(awaitToast(activity.getString(R.string.login_password_not)));
		((EditText) activity.findViewById(R.id.edit_password)).setText("abcd1234");
		click(activity.findViewById(R.id.btn_login));
		// Polls, as above, until the consent title appears, which happens only after a successful
		// sign-in.
		for (int i = 0; i < 100 && !texts(activity).contains("我的江宁授权"); i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
		String shown = texts(activity);
		assertTrue(shown.contains("我的江宁授权"));
		assertTrue(shown.contains("张三"));
		assertTrue(shown.contains("测试应用"));
		// Sign-in from this screen is sent with loginType "7", unlike the "4" of the password
		// check.
		assertEquals("7", last(server, "logins").get("loginType").getAsString());
		click(activity.findViewById(R.id.btn_authority));
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		Intent answer = sent.get(sent.size() - 1);
		// The answer is broadcast with the app's package name as its action; authSucess 0 means
		// consent, and the name and mobile travel in the extras named as they stand.
		assertEquals("com.talrolia.intelligenceportal_jiangning", answer.getAction());
		assertEquals(0, answer.getIntExtra("authSucess", -1));
		assertEquals("张三", answer.getStringExtra("myjnName"));
		assertEquals("13800000000", answer.getStringExtra("mtjnMobile"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void authoritySignedInShowsTheAskerAndMayRefuse() {
		// Flag 3 is a signed-in state, so the link shows the consent screen at once.
		IpApplication.getInstance().setLoginUserFlag(3);
		IpApplication.getInstance().setUserName("张三");
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("myjnauth://com.talrolia.myjn/auth?appName=测试应用&callBackScheme=testapp"));
		AuthorityNetActivity activity = open(AuthorityNetActivity.class, intent);
		String shown = texts(activity);
		assertTrue(shown.contains("我的江宁授权"));
		assertTrue(shown.contains("张三"));
		assertTrue(shown.contains("测试应用"));
		click(activity.findViewById(R.id.btn_cancelauthority));
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// Refusing still broadcasts an answer, with authSucess 1, and closes the screen.
		assertEquals(1, sent.get(sent.size() - 1).getIntExtra("authSucess", -1));
		assertTrue(activity.isFinishing());
	}

	/** On consent the user's data go to the app that opened the screen, and to no other. */
	@Test
	public void authorityGivesTheDataToTheAskerAlone() {
		IpApplication.getInstance().setLoginUserFlag(3);
		IpApplication.getInstance().setUserName("张三");
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("myjnauth://com.talrolia.myjn/auth?appName=测试应用&callBackScheme=testapp"))
				.putExtra(Intent.EXTRA_REFERRER, Uri.parse("android-app://com.example.asker"));
		AuthorityNetActivity activity = open(AuthorityNetActivity.class, intent);
		click(activity.findViewById(R.id.btn_authority));
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		Intent answer = sent.get(sent.size() - 1);
		assertEquals("张三", answer.getStringExtra("myjnName"));
		assertEquals("com.example.asker", answer.getPackage());
	}

	/** An asker that encodes its link, as Uri.Builder does, is shown by its plain name. */
	@Test
	public void authorityShowsAnEncodedAskersName() {
		IpApplication.getInstance().setLoginUserFlag(3);
		IpApplication.getInstance().setUserName("张三");
		// Uri.Builder percent-encodes the query values, so the screen must decode appName before
		// putting it in textApp.
		Uri link = new Uri.Builder().scheme("myjnauth").authority("com.talrolia.myjn").path("auth")
				.appendQueryParameter("appName", "测试应用").appendQueryParameter("callBackScheme", "testapp").build();
		AuthorityNetActivity activity = open(AuthorityNetActivity.class, new Intent(Intent.ACTION_VIEW, link));
		assertEquals("测试应用", ((TextView) activity.findViewById(R.id.textApp)).getText().toString());
	}

	/** The web consent page: the page's consent link sends the asked fields back to the asker. */
	@Test
	public void webAuthorityAnswersTheAskingApp() throws Exception {
		// Each field arrives as a status and value pair. The test expects only the name back, so
		// the mobile, with status "2", is left out of the answer.
		Intent intent = new Intent().putExtra("mynjNameStatus", "1").putExtra("mynjNameValue", "张三")
				.putExtra("mynjMobileStatus", "2").putExtra("mynjMobileValue", "13800000000")
				.putExtra("callBackScheme", "testapp");
		AuthorityWebView activity = open(AuthorityWebView.class, intent);
		assertTrue(texts(activity).contains("网页授权"));
		WebView web = (WebView) activity.findViewById(R.id.webView);
		// The consent is AES-encrypted JSON, and calling the WebViewClient directly stands for the
		// page following its consent link.
		String consent = AesUtil.encrypt("{\"mynjNameStatus\":\"1\",\"mynjMobileStatus\":\"2\"}", "PLACEHOLDER_AES_KEY");
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://203.0.113.10/mynj_authority?authority=" + consent);
		Intent back = shadowOf(activity).getNextStartedActivity();
		assertEquals("testapp", back.getData().getScheme());
		String answer = back.getDataString().substring("testapp://".length());
		assertEquals("mynjName=张三", URLDecoder.decode(AesUtil.decrypt(answer, "PLACEHOLDER_AES_KEY"), "utf-8"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void realNameInfoOffersTheWaysToVerify() {
		IpApplication app = IpApplication.getInstance();
		// Flag 1 is an unverified user, so the screen shows the not-verified state together with
		// the user's data.
		app.setLoginUserFlag(1);
		app.setUserName("李四");
		app.setTelPhone("13812345678");
		app.setIdNumber("320115199001010012");
		RealInfoActivity activity = open(RealInfoActivity.class);
		String shown = texts(activity);
		assertTrue(shown.contains("实名认证"));
		assertTrue(shown.contains("未实名"));
		assertTrue(shown.contains("李四"));
		// The phone is masked: the first three and last four digits stay, and the four between
		// become stars.
		assertTrue(shown.contains("138****5678"));
		assertTrue(shown.contains("公安部人脸识别注册"));
		ListView list = (ListView) activity.findViewById(R.id.lv_type);
		int row = -1;
		// The phone row is found by its id instead of a fixed position, since the list follows
		// TypeItem.getRegisterList. If no row matched, row would stay -1.
		List<TypeItem> rows = TypeItem.getRegisterList();
		assertEquals(rows.size(), list.getAdapter().getCount());
		for (int i = 0; i < rows.size(); i++) {
			if (rows.get(i).getId() == TypeItem.REGISTER_PHONE) {
				row = i;
			}
		}
		ClickGuard.open();
		list.performItemClick(list.getChildAt(row), row, row);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(RegisterOnLineSecondActivity.class.getName(), started.getComponent().getClassName());
		// The registration screen must receive type 100, the user's phone and a true
		// register_flag.
		assertEquals(100, started.getIntExtra("register_type", 0));
		assertEquals("13812345678", started.getStringExtra("register_phone"));
		assertTrue(started.getBooleanExtra("register_flag", false));
	}

	@Test
	public void realNameInfoOfAVerifiedUser() {
		IpApplication app = IpApplication.getInstance();
		app.setLoginUserFlag(3);
		app.setUserName("张三");
		app.setTelPhone("13800000000");
		app.setIdNumber("320115199001010012");
		RealInfoActivity activity = open(RealInfoActivity.class);
		String shown = texts(activity);
		assertTrue(shown.contains("已实名"));
		assertTrue(shown.contains("张三"));
		// For a verified user the name is shown, but the full ID number is not.
		assertFalse(shown.contains("320115199001010012"));
		ListView list = (ListView) activity.findViewById(R.id.lv_type);
		ClickGuard.open();
		// Any row tapped by a verified user only gives the already-verified toast and starts no
		// screen.
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertTrue(ShadowToast.showedToast("您已完成实名认证"));
		assertEquals(null, next(activity));
	}

	/**
	 * Zhima face check for another app: it opens this app by its scheme, the check's page is
	 * loaded from 2996, and Zhima's return is reported (2997) and sent back to the asking app.
	 */
	@Test
	public void faceCheckForAnotherAppReturnsItsResult() throws Exception {
		PortalServer server = PortalServer.start();
		// Built through a controller instead of open, so that newIntent can later deliver the
		// return links to the same instance.
		ActivityController<ZmxyActivity> controller = Robolectric.buildActivity(ZmxyActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse("myJnZmxy://?oemId=OEM1&param=P1&returnScheme=thirdapp")))
				.setup();
		ZmxyActivity activity = controller.get();
		assertTrue(texts(activity).contains("人脸识别"));
		WebView web = (WebView) activity.findViewById(R.id.webView);
		// Polls until the web view has loaded a page; its address is built from the server's reply
		// with the oem id and this app's return scheme.
		for (int i = 0; i < 100 && shadowOf(web).getLastLoadedUrl() == null; i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
		assertEquals("https://zmxy.example/verify?oem=OEM1&back=myJnZmxy://", shadowOf(web).getLastLoadedUrl());
		// The asking app's param is sent to the server unchanged.
		assertEquals("P1", last(server, "zmxy_urls").get("param").getAsString());

		// A return whose sign fails is reported as a failed face check with a toast; the test
		// expects no answer to the asking app at this point.
		controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("myJnZmxy://?params=abc&sign=bad")));
		assertTrue(awaitToast("人脸识别未通过"));
		controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("myJnZmxy://?params=abc&sign=S1")));
		Intent back = awaitNext(activity);
		assertEquals("thirdapp://0", back.getDataString());
		JsonObject sent = last(server, "zmxy_results");
		assertEquals("OEM1", sent.get("oemId").getAsString());
		assertEquals("abc", sent.get("params").getAsString());
	}

	/** The face check that a web page asks for (zmxyAuth): its result goes to the page's handler. */
	@Test
	public void faceCheckForAWebPageAnswersThePage() throws Exception {
		PortalServer.start();
		// A one-element array lets the anonymous handler store the page's result where the test
		// can read it.
		final String[] result = new String[1];
		// The handler has to be registered before the screen opens; it runs on the main looper, so
		// idling delivers its message.
		ConstRegister.getInstance(RuntimeEnvironment.getApplication()).setZmxyHandler(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				result[0] = (String) msg.obj;
			}
		});
		ActivityController<ZmxyWebActivity> controller = Robolectric.buildActivity(ZmxyWebActivity.class,
				new Intent().putExtra("ZMXY_H5_CONTENT", "znmh://zmxyAuth?oemId=OEM2&param=P2")).setup();
		ZmxyWebActivity activity = controller.get();
		WebView web = (WebView) activity.findViewById(R.id.webView);
		for (int i = 0; i < 100 && shadowOf(web).getLastLoadedUrl() == null; i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
		assertEquals("https://zmxy.example/verify?oem=OEM2&back=myJnZmxyH5://", shadowOf(web).getLastLoadedUrl());
		// The return arrives on the web-page scheme, not the one used for another app; the page's
		// handler must get "0" and the screen must close.
		controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("myJnZmxyH5://?params=abc&sign=S2")));
		for (int i = 0; i < 100 && result[0] == null; i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
		assertEquals("0", result[0]);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void faceCheckInTheAppLoadsItsPage() throws Exception {
		PortalServer server = PortalServer.start();
		// The name is set before opening because the test expects it inside the address of the
		// loaded page.
		ConstRegister.getInstance(RuntimeEnvironment.getApplication()).setZmxyName("张三");
		ZmxyAppActivity activity = open(ZmxyAppActivity.class);
		WebView web = (WebView) activity.findViewById(R.id.webView);
		for (int i = 0; i < 100 && shadowOf(web).getLastLoadedUrl() == null; i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
		assertEquals("https://zmxy.example/verify?name=张三&back=myJnZmxyApp://", shadowOf(web).getLastLoadedUrl());
	}

	/** The face page's link to the Alipay app, which this phone lacks, closes the screen. */
	@Test
	public void faceCheckLinkToAMissingAppClosesThePage() throws Exception {
		PortalServer.start();
		ConstRegister.getInstance(RuntimeEnvironment.getApplication()).setZmxyName("张三");
		ZmxyAppActivity activity = open(ZmxyAppActivity.class);
		WebView web = (WebView) activity.findViewById(R.id.webView);
		for (int i = 0; i < 100 && shadowOf(web).getLastLoadedUrl() == null; i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
		// With activity checking on, Robolectric throws when no app can handle a started intent,
		// so the link below stands for a missing app.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// The client must report the link as handled and close the screen rather than let the
		// failed start propagate.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "alipays://platformapi/startapp?appId=20000067"));
		assertTrue(activity.isFinishing());
	}

	/**
	 * Returns the newest record of the named store. It throws if the store is empty, so callers
	 * use it only after a request is known to have been made.
	 */
	private static JsonObject last(PortalServer server, String store) throws Exception {
		List<JsonObject> records = server.records(store);
		return records.get(records.size() - 1);
	}

	@Test
	public void updatePromptShowsTheVersionAndNotes() {
		// With upgradeFlag "1" the test expects the single-button layout, and a back press that
		// leaves the prompt open.
		Intent intent = new Intent().putExtra("versionName", "3.2.0").putExtra("remark", "修复已知问题")
				.putExtra("url", "https://portal.example/app.apk").putExtra("upgradeFlag", "1");
		UpdDialogActivity activity = open(UpdDialogActivity.class, intent);
		assertTrue(texts(activity).contains("发现新版本 3.2.0"));
		assertTrue(texts(activity).contains("修复已知问题"));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_btn_layout).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.bottom_2btn_layout).getVisibility());
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		click(activity.findViewById(R.id.confirm_btn));
		// Confirming starts the download service with the same url and opens the progress dialog
		// before the prompt closes.
		assertEquals("https://portal.example/app.apk", shadowOf(activity).getNextStartedService().getStringExtra("url"));
		assertEquals(DownloadProgressDialog.class.getName(), next(activity));
		assertTrue(activity.isFinishing());
	}

	/**
	 * The download service that the prompt starts: it fetches the new version from the back end
	 * and opens the package installer with it; without an address it says the download failed.
	 */
	@Test
	public void newVersionIsDownloadedAndOffered() throws Exception {
		PortalServer server = PortalServer.start();
		// Without upgradeFlag the prompt shows the two-button layout, and the right button starts
		// the update.
		Intent intent = new Intent().putExtra("versionName", "3.2.0").putExtra("remark", "修复已知问题")
				.putExtra("url", "https://portal.example:13002/app/jiangning-3.2.0.apk");
		UpdDialogActivity prompt = open(UpdDialogActivity.class, intent);
		assertEquals(View.VISIBLE, prompt.findViewById(R.id.bottom_2btn_layout).getVisibility());
		assertEquals("立即更新", ((TextView) prompt.findViewById(R.id.right_btn)).getText().toString());
		click(prompt.findViewById(R.id.right_btn));
		assertEquals(DownloadProgressDialog.class.getName(), next(prompt));
		Intent download = shadowOf(prompt).getNextStartedService();
		assertEquals(DownLoadNewAppSer.class.getName(), download.getComponent().getClassName());

		// The service is only created, and onStartCommand is called by hand, so the test chooses
		// each start's intent and start id.
		DownLoadNewAppSer service = Robolectric.buildService(DownLoadNewAppSer.class, download).create().get();
		service.onStartCommand(download, 0, 1);
		Intent install = null;
		// Polls the application, not the prompt, for the installer screen the service starts once
		// the download ends.
		for (int i = 0; i < 100 && install == null; i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
			install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		// The saved file must hold the marker text the server sends, and the server must have
		// counted exactly one download.
		assertTrue(new String(java.nio.file.Files.readAllBytes(apk.toPath()), "UTF-8").contains("PK-new-version"));
		assertEquals(1, server.records("apk_downloads").size());

		// An intent with no url must fail with the download-failed toast instead of starting a
		// second download.
		service.onStartCommand(new Intent(), 0, 2);
		ShadowLooper.idleMainLooper();
		assertTrue(ShadowToast.showedToast("下载失败，请稍后重试"));
	}

	@Test
	public void pushWithNoScreenGoesToLoginWhenSignedOut() {
		// loginout 1 marks the user as signed out in the "data" preferences.
		RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE).edit()
				.putInt("loginout", 1).commit();
		LeaderLoginPreActivity activity = open(LeaderLoginPreActivity.class,
				new Intent().putExtra("module_id", "jn_weather"));
		// Nothing is started at once; the redirect waits until two seconds of looper time have
		// passed, and then the module id is passed on to the login screen.
		assertEquals(null, next(activity));
		ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("jn_weather", started.getStringExtra("module_id"));
		assertTrue(activity.isFinishing());
	}
}
