/*
 * Walks the registration screens. Most tests open a screen, type into its fields, tap and open the
 * intent it starts as the next screen. After each step they read the server's records (the newest
 * one through last) to check what the app sent. State crosses screens through intent extras,
 * ConstRegister and the static IpApplication.configMap. A config entry or ConstRegister value set
 * in a test therefore changes what later screens in that test do. Checks that need no server
 * answer read toasts or intents at once, and those that do wait through awaitToast, awaitNext or a
 * polling loop.
 */
package com.talrolia.intelligenceportal.activity.newregister;

import static com.talrolia.intelligenceportal.activity.login.ScreenTest.click;
import static com.talrolia.intelligenceportal.activity.login.ScreenTest.next;
import static com.talrolia.intelligenceportal.activity.login.ScreenTest.open;
import static com.talrolia.intelligenceportal.activity.login.ScreenTest.signIn;
import static com.talrolia.intelligenceportal.activity.login.ScreenTest.texts;
import static com.talrolia.intelligenceportal.activity.login.ScreenTest.withText;
import static com.talrolia.intelligenceportal.activity.login.ScreenTest.awaitNext;
import static com.talrolia.intelligenceportal.activity.login.ScreenTest.awaitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.model.city.config.Config;

import com.talrolia.intelligenceportal.activity.login.LoginActivity;
import com.talrolia.intelligenceportal.activity.personalcenter.ShiMingActivity;
import com.talrolia.intelligenceportal.activity.personalcenter.PersonCenterDialog;
import com.talrolia.intelligenceportal.activity.realinfo.RealInfoActivity;
import com.talrolia.intelligenceportal.activity.newregister.chinaunicon.RegisterChinaUniconFirst;
import com.talrolia.intelligenceportal.activity.newregister.chinaunicon.RegisterChinaUniconSecond;
import com.talrolia.intelligenceportal.activity.newregister.chinaunicon.RegisterChinaUniconThird;
import com.talrolia.intelligenceportal.constants.ConstRegister;
import com.talrolia.intelligenceportal.utils.StandIn;
import com.talrolia.intelligenceportal_demo.NewMainActivity;
import com.talrolia.intelligenceportal_extends.VerifyTypeActivity;
import com.talrolia.intelligenceportal_jiangning.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.List;

import standin.PortalServer;

/**
 * Registration: the type choice, the steps of online, NFC, hand-held photo, UnionPay, face and
 * China Unicom registration, and the offline, agreement, bank list and "submitted" pages.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationScreensTest {

	/**
	 * ID number accepted for the registrant; in the face test another number is first refused with
	 * 身份证错误.
	 */
	private static final String ID = "320115199001010012";

	/**
	 * A view that is not an EditText makes the cast throw ClassCastException.
	 */
	private static void type(android.app.Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// An empty string when no dialog has been shown, so a missing dialog fails the comparison
		// instead of throwing.
		return dialog == null ? "" : ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString();
	}

	/**
	 * Phone registration as the user goes through it: the tile, the name, ID number and phone
	 * (matched, then authenticated by request 2711), the code (502), then the password (501);
	 * the account is registered and the login screen opens.
	 */
	@Test
	public void phoneRegistrationFromTheTileToTheAccount() throws Exception {
		PortalServer server = PortalServer.start();
		RegisterTypeNewActivity choice = open(RegisterTypeNewActivity.class);
		assertTrue(texts(choice).contains("用户注册"));
		click((View) withText(choice, "手机实名认证").getParent());
		Intent toSecond = shadowOf(choice).getNextStartedActivity();
		// Type 100 is the phone tile, and the second screen reads it from this extra.
		assertEquals(100, toSecond.getIntExtra("register_type", 0));

		RegisterOnLineSecondActivity second = open(RegisterOnLineSecondActivity.class, toSecond);
		assertTrue(texts(second).contains("手机实名认证"));
		// Tapping next with every field empty shows a dialog that asks for the phone number first.
		click(second.findViewById(R.id.btn_next));
		assertEquals("请输入手机号", dialogText());
		type(second, R.id.edit_mobile_name, "周雨涵");
		type(second, R.id.edit_mobile_idnum, ID);
		type(second, R.id.edit_mobile_tel, "13800000001");
		((CheckBox) second.findViewById(R.id.checkbox)).setChecked(true);
		((CheckBox) second.findViewById(R.id.checkbox_register)).setChecked(true);
		click(second.findViewById(R.id.btn_next));
		// The next screen starts only after the server answers the authentication, so the intent
		// is awaited.
		Intent toThird = awaitNext(second);
		assertEquals(RegisterOnLineThirdActivity.class.getName(), toThird.getComponent().getClassName());
		assertEquals("13800000001", toThird.getStringExtra("register_tel"));
		// The bind type travels as the string "100", while register_type was the int 100.
		assertEquals("100", toThird.getStringExtra("register_bind_type"));
		JsonObject auth = last(server, "mobile_auth");
		assertEquals("周雨涵", auth.get("userName").getAsString());
		assertEquals(ID, auth.get("idNumber").getAsString());

		RegisterOnLineThirdActivity third = open(RegisterOnLineThirdActivity.class, toThird);
		assertTrue(texts(third).contains("验证码已发送至手机 13800000001"));
		click(third.findViewById(R.id.btn_next));
		// An empty code is refused without a request, so the toast is read at once; a wrong code
		// needs the server's answer, hence awaitToast.
		assertTrue(ShadowToast.showedToast("请输入验证码"));
		type(third, R.id.edit_code, "000000");
		click(third.findViewById(R.id.btn_next));
		assertTrue(awaitToast("验证码错误"));
		type(third, R.id.edit_code, "246810");
		click(third.findViewById(R.id.btn_next));
		Intent toFourth = awaitNext(third);
		assertEquals(RegisterOnLineFourthActivity.class.getName(), toFourth.getComponent().getClassName());
		// The code sent to the server is the one typed last, 246810.
		assertEquals("246810", last(server, "code_checks").get("smsIdCode").getAsString());

		RegisterOnLineFourthActivity fourth = open(RegisterOnLineFourthActivity.class, toFourth);
		assertTrue(texts(fourth).contains("周雨涵"));
		assertTrue(texts(fourth).contains("13800000001"));
		type(fourth, R.id.edit_password, "abcd1234");
		type(fourth, R.id.edit_repassword, "abcd4321");
		click(fourth.findViewById(R.id.btn_done));
		// Unequal passwords are refused on the screen, before any request.
		assertTrue(ShadowToast.showedToast("密码不一致"));
		type(fourth, R.id.edit_repassword, "abcd1234");
		click(fourth.findViewById(R.id.btn_done));
		Intent toLogin = awaitNext(fourth);
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
		JsonObject account = last(server, "registrations");
		assertEquals("周雨涵", account.get("userName").getAsString());
		assertEquals(ID, account.get("idNumber").getAsString());
		assertEquals("abcd1234", account.get("password").getAsString());
		assertEquals("100", account.get("bindType").getAsString());
		// Waits up to 50 rounds of 100 ms, idling the main looper each time, because the verified
		// record may arrive after the login screen was started.
		for (int i = 0; i < 50 && server.records("verified").isEmpty(); i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
		assertEquals("13800000001", last(server, "verified").get("mobileNo").getAsString());

		// she signs in with her phone: the My tab, the real-name screens show her as registered
		assertEquals(VerifyTypeActivity.class.getName(), signIn(toLogin, "13800000001").getComponent().getClassName());
		// After sign-in the real-name state is "1", which the My tab shows as 已实名.
		assertEquals("1", IpApplication.getInstance().getRealNameState());
		NewMainActivity main = open(NewMainActivity.class, new Intent(Intent.ACTION_MAIN));
		click(main.findViewById(R.id.relateNewMy));
		// The flag appears only after the My tab's answer; its view is kept for the tap below.
		TextView flag = awaitText(main, "已实名");
		assertEquals("周雨涵", ((TextView) main.findViewById(R.id.text_name)).getText().toString());
		assertFalse(texts(main).contains("市民卡用户"));
		// The tap goes to the flag's parent, the row that starts the real-name screen.
		click((View) flag.getParent());
		RealInfoActivity real = open(RealInfoActivity.class, shadowOf(main).getNextStartedActivity());
		assertEquals("周雨涵", ((TextView) real.findViewById(R.id.tv_name)).getText().toString());
		// Of the 18 digits, only the first and last are kept, with 16 asterisks between.
		assertEquals("3****************2", ((TextView) real.findViewById(R.id.tv_id_card)).getText().toString());
		ShiMingActivity details = open(ShiMingActivity.class);
		TextView name = details.findViewById(R.id.textName);
		// The details are loaded after the screen opens, so the name is awaited before every field
		// is read.
		StandIn.await(() -> "周雨涵".equals(name.getText().toString()));
		assertEquals("周雨涵", name.getText().toString());
		assertEquals(ID, ((TextView) details.findViewById(R.id.textIDNum)).getText().toString());
		assertEquals("13800000001", ((TextView) details.findViewById(R.id.textTel)).getText().toString());
		// her company and occupation show once saved, and when the details are opened again
		edit(details, R.id.relateCompany, "江宁新材料有限公司");
		// Each edit waits until the screen shows the saved text before the next one starts.
		edit(details, R.id.relateProfession, "设计师");
		// A fresh details screen shows the company again, so it was saved and not only displayed.
		TextView company = open(ShiMingActivity.class).findViewById(R.id.textCompany);
		StandIn.await(() -> "江宁新材料有限公司".equals(company.getText().toString()));
		assertEquals("江宁新材料有限公司", company.getText().toString());
	}

	/** Saves a real-name detail in its dialog and waits until the screen shows it. */
	private static void edit(ShiMingActivity details, int row, String text) {
		click(details.findViewById(row));
		// The dialog fragment is looked up by the tag the screen adds it under; a different tag
		// gives null and a NullPointerException here.
		Dialog dialog = ((PersonCenterDialog) details.getSupportFragmentManager().findFragmentByTag("")).getDialog();
		((EditText) dialog.findViewById(R.id.editContent)).setText(text);
		// left_btn is the button that saves the typed text.
		click(dialog.findViewById(R.id.left_btn));
		StandIn.await(() -> texts(details).contains(text));
		assertTrue(texts(details).contains(text));
	}

	/** Waits for the answer that puts this text on the screen; the view that shows it. */
	private static TextView awaitText(android.app.Activity activity, String text) {
		// Returns the view itself so callers can tap it or its parent.
		StandIn.await(() -> withText(activity, text) != null);
		return withText(activity, text);
	}

	/**
	 * Invitation code (type 10, the card's "not yet invited" answer and the account row of real
	 * name): the code is checked (2621), then the SMS code, then the new password is set (41) and
	 * the account activated (2620).
	 */
	@Test
	public void invitationCodeActivatesTheAccount() throws Exception {
		PortalServer server = PortalServer.start();
		RegisterOnLineSecondActivity second = open(RegisterOnLineSecondActivity.class,
				new Intent().putExtra("register_type", 10));
		type(second, R.id.edit_account_code, "BAD");
		type(second, R.id.edit_account_sfz, ID);
		type(second, R.id.edit_account_phone, "1380000");
		// The 7-digit phone is refused with a format toast before any request; once it is fixed,
		// the server refuses the code BAD.
		click(second.findViewById(R.id.btn_next));
		assertTrue(ShadowToast.showedToast("手机号码输入格式不正确"));
		type(second, R.id.edit_account_phone, "13800000004");
		((CheckBox) second.findViewById(R.id.checkbox)).setChecked(true);
		((CheckBox) second.findViewById(R.id.checkbox_register)).setChecked(true);
		click(second.findViewById(R.id.btn_next));
		assertTrue(awaitToast("邀请错误"));
		type(second, R.id.edit_account_code, "INV-1");
		click(second.findViewById(R.id.btn_next));
		Intent toThird = awaitNext(second);
		assertEquals(RegisterOnLineThirdActivity.class.getName(), toThird.getComponent().getClassName());
		// The accepted code goes on to the code step as activeCode, and the activation sends it
		// later.
		assertEquals("INV-1", toThird.getStringExtra("activeCode"));

		RegisterOnLineThirdActivity third = open(RegisterOnLineThirdActivity.class, toThird);
		assertTrue(texts(third).contains("邀请码认证"));
		type(third, R.id.edit_code, "135790");
		click(third.findViewById(R.id.btn_next));
		Intent toFourth = awaitNext(third);
		assertEquals(RegisterOnLineFourthActivity.class.getName(), toFourth.getComponent().getClassName());

		RegisterOnLineFourthActivity fourth = open(RegisterOnLineFourthActivity.class, toFourth);
		type(fourth, R.id.edit_password, "abcd1234");
		type(fourth, R.id.edit_repassword, "abcd1234");
		click(fourth.findViewById(R.id.btn_done));
		// Setting the password ends at login with the toast 认证成功, then the password change and the
		// activation are both recorded.
		assertEquals(LoginActivity.class.getName(), awaitNext(fourth).getComponent().getClassName());
		assertTrue(ShadowToast.showedToast("认证成功"));
		assertEquals("abcd1234", last(server, "password_changes").get("password").getAsString());
		JsonObject active = last(server, "activations");
		assertEquals("INV-1", active.get("activeCode").getAsString());
		assertEquals("13800000004", active.get("phone").getAsString());
	}

	@Test
	public void phoneThatIsNotTheHoldersIsRefused() throws Exception {
		// Only the server's answers matter here; no records are read.
		PortalServer.start();
		RegisterOnLineSecondActivity second = open(RegisterOnLineSecondActivity.class,
				new Intent().putExtra("register_type", 100));
		type(second, R.id.edit_mobile_name, "张三");
		type(second, R.id.edit_mobile_idnum, ID);
		type(second, R.id.edit_mobile_tel, "13911112222");
		((CheckBox) second.findViewById(R.id.checkbox)).setChecked(true);
		// With the second agreement box unchecked the refusal is local, so the toast is read at
		// once.
		click(second.findViewById(R.id.btn_next));
		assertTrue(ShadowToast.showedToast("请先阅读并同意《用户协议》、《隐私协议》"));
		((CheckBox) second.findViewById(R.id.checkbox_register)).setChecked(true);
		click(second.findViewById(R.id.btn_next));
		// The server refuses this phone for this ID number, and no next screen starts.
		assertTrue(awaitToast("手机号码与身份证号码不匹配"));
		assertEquals(null, shadowOf(second).getNextStartedActivity());
	}

	@Test
	public void typeChoiceAlertFromTheConfigStopsTheTile() {
		// With is_mobileReg_alert set to "0", the phone tile shows a popup with the
		// mobileReg_alert_content text and starts nothing.
		Config on = new Config();
		on.setKey("is_mobileReg_alert");
		on.setValue("0");
		Config text = new Config();
		text.setKey("mobileReg_alert_content");
		text.setValue("手机实名认证维护中");
		// configMap is static, so these entries stay in place for the rest of the test.
		IpApplication.configMap.put(on.getKey(), on);
		IpApplication.configMap.put(text.getKey(), text);
		RegisterTypeNewActivity choice = open(RegisterTypeNewActivity.class);
		click((View) withText(choice, "手机实名认证").getParent());
		assertEquals(null, shadowOf(choice).getNextStartedActivity());
		PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(tip.isShowing());
		assertEquals("手机实名认证维护中",
				((TextView) tip.getContentView().findViewById(R.id.tip_popu_msg)).getText().toString());
		tip.getContentView().findViewById(R.id.tip_popu_ok).performClick();
		// The popup's ok button closes it.
		assertFalse(tip.isShowing());
	}

	private static JsonObject last(PortalServer server, String store) throws Exception {
		List<JsonObject> records = server.records(store);
		// Newest record of the store. An empty store throws IndexOutOfBoundsException, since size
		// 0 gives index -1.
		return records.get(records.size() - 1);
	}

	@Test
	public void typeChoiceLeadsBackToLogin() {
		RegisterTypeNewActivity activity = open(RegisterTypeNewActivity.class);
		click(activity.findViewById(R.id.tv_login));
		assertEquals(LoginActivity.class.getName(), next(activity));
	}

	@Test
	public void olderTypeChoiceRoutesEachTile() {
		RegisterTypeActivity activity = open(RegisterTypeActivity.class);
		assertTrue(texts(activity).contains("用户注册"));
		// Each tile starts its own screen, and next returns the started class name.
		click(activity.findViewById(R.id.relateoffline));
		assertEquals(OffLineWebActivity.class.getName(), next(activity));
		click(activity.findViewById(R.id.relatenfc));
		assertEquals(RegisterNfcActivity.class.getName(), next(activity));
		// The NFC tile sets the registration type to "1", and the hand-held photo tile sets it to
		// "2" and passes register_type 8.
		assertEquals("1", ConstRegister.getInstance(activity).getRegType());
		click(activity.findViewById(R.id.relatesfz));
		Intent photo = shadowOf(activity).getNextStartedActivity();
		assertEquals(RegisterUnderlineActivity.class.getName(), photo.getComponent().getClassName());
		assertEquals(8, photo.getIntExtra("register_type", 0));
		assertEquals("2", ConstRegister.getInstance(activity).getRegType());
		click(activity.findViewById(R.id.relatechinaunicon));
		assertEquals(14, shadowOf(activity).getNextStartedActivity().getIntExtra("register_type", 0));
		// With no active network, the UnionPay tile shows the network toast and next returns null,
		// so nothing started.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		click(activity.findViewById(R.id.relateunionpay));
		assertTrue(ShadowToast.showedToast("网络无法连接，请检查网络！"));
		assertEquals(null, next(activity));
	}

	/** A card tag as the NFC stack hands it over (ExitActivity passes it on as the "tag" extra). */
	private static Tag cardTag() throws Exception {
		// The method is found by name among the public ones, whatever its parameter list.
		for (Method create : Tag.class.getMethods()) {
			if (create.getName().equals("createMockTag")) {
				// The values fill the id bytes, the technology list, the per-technology extras and
				// a trailing long.
				Object[] args = { new byte[] { 1, 2, 3, 4 }, new int[] { 3 }, new Bundle[] { new Bundle() }, 0L };
				// copyOf cuts the array to the method's parameter count, so a three-parameter
				// createMockTag gets the first three values; the method is static, hence the null
				// target.
				return (Tag) create.invoke(null, java.util.Arrays.copyOf(args, create.getParameterCount()));
			}
		}
		// Reached only when Tag has no public method of that name.
		throw new IllegalStateException("no createMockTag");
	}

	/**
	 * The citizen card held to the phone: the card's login (504) without a password answers that
	 * the holder must give one, the password screen shows the holder and signs in with it.
	 */
	@Test
	public void citizenCardSignsInWithItsPassword() throws Exception {
		PortalServer server = PortalServer.start();
		// The card number is set before the screen opens; the card login sends it as smkh.
		ConstRegister.getInstance(RuntimeEnvironment.getApplication()).setNfcCard("3201000012345678");
		RegisterNfcActivity card = open(RegisterNfcActivity.class, new Intent().putExtra("tag", cardTag()));
		assertTrue(texts(card).contains("市民卡NFC认证"));
		// Nothing is tapped: with a tag extra the screen sends the card login as it opens, and it
		// starts the password screen on the answer.
		Intent toPass = awaitNext(card);
		assertEquals(RegisterNFCPassActivity.class.getName(), toPass.getComponent().getClassName());
		assertEquals("张三", toPass.getStringExtra("nfcname"));
		assertEquals("3201000012345678", last(server, "card_logins").get("smkh").getAsString());

		RegisterNFCPassActivity pass = open(RegisterNFCPassActivity.class, toPass);
		assertTrue(texts(pass).contains("张三"));
		click(pass.findViewById(R.id.btn_submit));
		// An empty password is refused at once, and a wrong one only after the server's answer.
		assertTrue(ShadowToast.showedToast("请输入密码"));
		type(pass, R.id.edit_nfc_password, "wrong123");
		((CheckBox) pass.findViewById(R.id.checkbox)).setChecked(true);
		click(pass.findViewById(R.id.btn_submit));
		assertTrue(awaitToast("密码错误"));
		type(pass, R.id.edit_nfc_password, "abcd1234");
		click(pass.findViewById(R.id.btn_submit));
		assertEquals(VerifyTypeActivity.class.getName(), awaitNext(pass).getComponent().getClassName());
		// A successful sign-in stores the user id from the server's answer.
		assertEquals("u-card-3201000012345678", IpApplication.getInstance().getUserId_2());
		click(pass.findViewById(R.id.protocol));
		assertEquals(ProtocolActivity.class.getName(), next(pass));
	}

	@Test
	public void cardWithoutATagSendsNothing() throws Exception {
		PortalServer server = PortalServer.start();
		// The count before opening is the baseline, since the server keeps records from earlier
		// tests.
		int before = server.records("card_logins").size();
		RegisterNfcActivity card = open(RegisterNfcActivity.class);
		// Gives any request half a second and runs posted work, so a request that was sent would
		// show in the count.
		Thread.sleep(500);
		ShadowLooper.idleMainLooper();
		assertEquals(before, server.records("card_logins").size());
		assertEquals(null, shadowOf(card).getNextStartedActivity());
	}

	/** The card prompt: a new user registers (type 7), an existing account binds the card. */
	@Test
	public void cardPromptRegistersOrBindsAnAccount() throws Exception {
		PortalServer server = PortalServer.start();
		RegisterNFCLoginActivity choice = open(RegisterNFCLoginActivity.class);
		assertTrue(texts(choice).contains("市民卡刷卡提示"));
		click(choice.findViewById(R.id.btn_register));
		Intent register = shadowOf(choice).getNextStartedActivity();
		assertEquals(RegisterOnLineSecondActivity.class.getName(), register.getComponent().getClassName());
		// A new user goes to the second step with type 7, and the registration type is set to "1".
		assertEquals(7, register.getIntExtra("register_type", 0));
		assertEquals("1", ConstRegister.getInstance(choice).getRegType());
		click(choice.findViewById(R.id.btn_bind));
		Intent toBind = shadowOf(choice).getNextStartedActivity();
		assertEquals(RegisterNFCBindActivity.class.getName(), toBind.getComponent().getClassName());

		RegisterNFCBindActivity bind = open(RegisterNFCBindActivity.class, toBind);
		assertTrue(texts(bind).contains("关联认证"));
		type(bind, R.id.edit_mail, "zhang");
		type(bind, R.id.edit_password, "abcd1234");
		click(bind.findViewById(R.id.btn_next));
		// An address without @ is refused on the screen, before the server is asked.
		assertTrue(ShadowToast.showedToast("邮箱格式不正确"));
		type(bind, R.id.edit_mail, "zhang@example.com");
		type(bind, R.id.edit_password, "wrong123");
		click(bind.findViewById(R.id.btn_next));
		assertTrue(awaitToast("账号或密码错误"));
		type(bind, R.id.edit_password, "abcd1234");
		click(bind.findViewById(R.id.btn_next));
		Intent toSecond = awaitNext(bind);
		assertEquals(RegisterOnLineSecondActivity.class.getName(), toSecond.getComponent().getClassName());
		// After a successful bind the second step opens with nfctype 1, and the address is kept in
		// ConstRegister.
		assertEquals(1, toSecond.getIntExtra("nfctype", 0));
		assertEquals("zhang@example.com", ConstRegister.getInstance(bind).getNfcmail());
		assertEquals("abcd1234", last(server, "quick_accounts").get("password").getAsString());
	}

	/**
	 * Hand-held ID photo: the photo comes back from the camera screen, a blurred (too small) one
	 * is refused, one that passes the configured minimum is uploaded and its id goes on to the
	 * next step.
	 */
	@Test
	public void handHeldPhotoIsCheckedAndUploaded() throws Exception {
		PortalServer server = PortalServer.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		RegisterUnderlineActivity activity = open(RegisterUnderlineActivity.class,
				new Intent().putExtra("register_type", 8));
		assertTrue(texts(activity).contains("手持身份证照片认证"));
		click(activity.findViewById(R.id.btn_takephoto));
		Intent camera = shadowOf(activity).getNextStartedActivity();
		assertEquals(TakePhotoActivity.class.getName(), camera.getComponent().getClassName());

		File photo = File.createTempFile("cameraBitmapUpload", ".jpg");
		FileOutputStream out = new FileOutputStream(photo);
		// A 300 by 200 JPEG at quality 100 is written where the camera screen would leave its
		// photo.
		Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
		out.close();
		// Hands the result back as if the camera screen had returned, with the path in
		// picPathUplaod.
		shadowOf(activity).receiveResult(camera, android.app.Activity.RESULT_OK,
				new Intent().putExtra("picPathUplaod", photo.getAbsolutePath()).putExtra("isPreCamera", false));
		assertTrue(texts(activity).contains("拖动或缩放照片确认人像与身份证是否清晰"));
		assertTrue(texts(activity).contains("重新拍照"));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_upload).getVisibility());
		click(activity.findViewById(R.id.btn_upload));
		// Under the default minimum this photo is refused as blurred; with pic_minsize set to "0"
		// below, the same photo passes.
		assertTrue(ShadowToast.showedToast("您的照片过于模糊，请使用后置摄像头或其他手机进行拍照认证"));

		Config min = new Config();
		min.setKey("pic_minsize");
		min.setValue("0");
		IpApplication.configMap.put(min.getKey(), min);
		int before = server.records("photos").size();
		click(activity.findViewById(R.id.btn_upload));
		Intent toSecond = awaitNext(activity);
		assertEquals(RegisterOnLineSecondActivity.class.getName(), toSecond.getComponent().getClassName());
		assertEquals(8, toSecond.getIntExtra("register_type", 0));
		// The id the server gives the uploaded photo goes on as underLinePicId, and exactly one
		// photo is recorded.
		assertEquals("pic-under-1", toSecond.getStringExtra("underLinePicId"));
		assertEquals(before + 1, server.records("photos").size());
	}

	/** The hand-held photo's last step checks the code (502) before it registers (501). */
	@Test
	public void handHeldPhotoCodeIsCheckedBeforeRegistering() throws Exception {
		PortalServer server = PortalServer.start();
		ConstRegister register = ConstRegister.getInstance(RuntimeEnvironment.getApplication());
		// The code step reads the name, ID number and registration type from ConstRegister, so
		// they are set before it opens.
		register.setUserName("张三");
		register.setIdNumber(ID);
		register.setRegType("2");
		RegisterOnLineThirdActivity third = open(RegisterOnLineThirdActivity.class, new Intent()
				.putExtra("register_type", 8).putExtra("register_tel", "13800000004").putExtra("register_bind_type", "8"));
		int before = server.records("registrations").size();
		type(third, R.id.edit_code, "000000");
		click(third.findViewById(R.id.btn_next));
		assertTrue(awaitToast("验证码错误"));
		// A wrong code adds no registration.
		assertEquals(before, server.records("registrations").size());
		type(third, R.id.edit_code, "246810");
		click(third.findViewById(R.id.btn_next));
		assertEquals(LoginActivity.class.getName(), awaitNext(third).getComponent().getClassName());
		// The right code adds exactly one registration and opens login.
		assertEquals(before + 1, server.records("registrations").size());
	}

	/** A citizen-card registration (type "1") sends its card number with the registration (501). */
	@Test
	public void citizenCardRegistrationSendsTheCardNumber() throws Exception {
		PortalServer server = PortalServer.start();
		ConstRegister register = ConstRegister.getInstance(RuntimeEnvironment.getApplication());
		register.setUserName("张三");
		register.setIdNumber(ID);
		register.setRegType("1");
		// With registration type "1", this card number goes into the registration's citizenCard
		// field.
		register.setCitizenCard("3201000012345678");
		RegisterOnLineThirdActivity third = open(RegisterOnLineThirdActivity.class, new Intent()
				.putExtra("register_type", 8).putExtra("register_tel", "13800000004").putExtra("register_bind_type", "8"));
		type(third, R.id.edit_code, "246810");
		click(third.findViewById(R.id.btn_next));
		assertEquals(LoginActivity.class.getName(), awaitNext(third).getComponent().getClassName());
		assertEquals("3201000012345678", last(server, "registrations").get("citizenCard").getAsString());
	}

	/** A picture from the album whose provider gives no file path is refused with a message. */
	@Test
	public void albumPictureWithoutAFilePathIsRefused() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		RegisterUnderlineActivity activity = open(RegisterUnderlineActivity.class,
				new Intent().putExtra("register_type", 8));
		click(activity.findViewById(R.id.btn_albumpic));
		Intent album = shadowOf(activity).getNextStartedActivity();
		Uri picked = Uri.parse("content://com.example.gallery/pictures/7");
		// The cursor answers every lookup of the picked address with a row whose column 0 holds
		// null, so the screen gets no file path.
		shadowOf(activity.getContentResolver()).setCursor(picked, new org.robolectric.fakes.BaseCursor() {
			@Override
			public boolean moveToFirst() {
				return true;
			}

			@Override
			public int getColumnIndex(String column) {
				return 0;
			}

			@Override
			public String getString(int column) {
				return null;
			}

			@Override
			public void close() {
			}
		});
		shadowOf(activity).receiveResult(album, android.app.Activity.RESULT_OK, new Intent().setData(picked));
		// A picture with no path gives the toast 图片没找到 and goes no further.
		assertTrue(ShadowToast.showedToast("图片没找到"));
	}

	@Test
	public void cameraScreenWithoutACameraSaysSoAndCloses() {
		TakePhotoActivity activity = open(TakePhotoActivity.class);
		assertTrue(texts(activity).contains("打开"));
		click(activity.findViewById(R.id.takephoto));
		// Taking a photo fails here, so the screen shows the exception toast and finishes.
		assertTrue(ShadowToast.showedToast("拍照发生异常请选用其他方式注册或重新尝试！"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void unionPayPageTakesTheBanksAnswer() throws Exception {
		PortalServer server = PortalServer.start();
		RegisterOnLineSecondActivity second = open(RegisterOnLineSecondActivity.class,
				new Intent().putExtra("register_type", 13));
		type(second, R.id.edit_unionpay_name, "张三");
		type(second, R.id.edit_unionpay_idnum, ID);
		type(second, R.id.edit_unionpay_tel, "13800000002");
		((CheckBox) second.findViewById(R.id.checkbox)).setChecked(true);
		((CheckBox) second.findViewById(R.id.checkbox_register)).setChecked(true);
		click(second.findViewById(R.id.btn_next));
		Intent toWeb = awaitNext(second);
		assertEquals(RegisterUnionPayWebActivity.class.getName(), toWeb.getComponent().getClassName());
		// The bank page's parameters are built from csmId, the name and the phone, and its flow
		// number is PF- followed by the phone.
		assertEquals("csmId=01&name=张三&phone=13800000002", toWeb.getStringExtra("retParam"));
		assertEquals("PF-13800000002", toWeb.getStringExtra("partnerFlowNo"));

		RegisterUnionPayWebActivity web = open(RegisterUnionPayWebActivity.class, toWeb);
		assertTrue(texts(web).contains("银联实名认证"));
		// The page's bridge object is registered under the name android and its method is called
		// by reflection, as the page would call it.
		Object page = shadowOf((WebView) web.findViewById(R.id.webView)).getJavascriptInterface("android");
		Method callback = page.getClass().getMethod("rnaRespCallBack", String.class);
		int asked = server.records("bank_records").size();
		// The argument is a JSON string whose content is the escaped JSON object, as the page
		// passes it.
		callback.invoke(page, "\"{\\\"authStatus\\\":0,\\\"resultMsg\\\":\\\"银行卡信息不符\\\"}\"");
		assertTrue(awaitToast("银行卡信息不符"));
		// A failed check shows the bank's message and asks the server again, adding one
		// bank_records request.
		assertEquals(asked + 1, server.records("bank_records").size());
		callback.invoke(page, "\"{\\\"authStatus\\\":1}\"");
		// A passed check starts the password step at once, so the intent is read without waiting.
		Intent toFourth = shadowOf(web).getNextStartedActivity();
		assertEquals(RegisterOnLineFourthActivity.class.getName(), toFourth.getComponent().getClassName());
		assertEquals("PF-13800000002", toFourth.getStringExtra("partnerFlowNo"));
	}

	/** The bank page answers on a thread of its own, as the web view's bridge does: a failed check asks again. */
	@Test
	public void unionPayFailureFromThePagesThreadAsksAgain() throws Exception {
		PortalServer server = PortalServer.start();
		RegisterUnionPayWebActivity web = open(RegisterUnionPayWebActivity.class, new Intent()
				.putExtra("retParam", "csmId=01").putExtra("edit_unionpay_name", "张三")
				.putExtra("edit_unionpay_tel", "13800000002").putExtra("edit_unionpay_idnum", ID));
		Object page = shadowOf((WebView) web.findViewById(R.id.webView)).getJavascriptInterface("android");
		Method callback = page.getClass().getMethod("rnaRespCallBack", String.class);
		int asked = server.records("bank_records").size();
		Throwable[] thrown = new Throwable[1];
		// The callback runs on its own thread; join makes the thrown check below see its outcome.
		Thread bridge = new Thread(() -> {
			try {
				callback.invoke(page, "\"{\\\"authStatus\\\":0,\\\"resultMsg\\\":\\\"银行卡信息不符\\\"}\"");
			} catch (ReflectiveOperationException e) {
				// invoke wraps what the callback throws, and getCause unwraps it.
				thrown[0] = e.getCause();
			}
		});
		bridge.start();
		bridge.join();
		// The callback must not throw when it is called off the main thread.
		assertEquals(null, thrown[0]);
		assertTrue(awaitToast("银行卡信息不符"));
		// The follow-up request comes from another thread, so the count is polled up to 50 times
		// at 100 ms.
		for (int i = 0; i < 50 && server.records("bank_records").size() == asked; i++) {
			Thread.sleep(100);
		}
		assertEquals(asked + 1, server.records("bank_records").size());
	}

	/**
	 * Zhima face registration: the holder's data (2998) open the face page, whose address comes
	 * from 2995; Zhima's return by the register scheme is checked (2997), a failed check says so,
	 * a passed one sends the code and goes on to the code step.
	 */
	@Test
	public void faceRegistrationGoesOnAfterZhimasCheck() throws Exception {
		PortalServer server = PortalServer.start();
		RegisterOnLineSecondActivity second = open(RegisterOnLineSecondActivity.class,
				new Intent().putExtra("register_type", 18));
		type(second, R.id.edit_zmxy_name, "王五");
		// This ID number is refused with the 身份证错误 dialog before the accepted one is typed.
		type(second, R.id.edit_zmxy_idnum, "320115199001010011");
		type(second, R.id.edit_zmxy_tel, "13800000003");
		click(second.findViewById(R.id.btn_next));
		assertEquals("身份证错误", dialogText());
		type(second, R.id.edit_zmxy_idnum, ID);
		((CheckBox) second.findViewById(R.id.checkbox)).setChecked(true);
		((CheckBox) second.findViewById(R.id.checkbox_register)).setChecked(true);
		click(second.findViewById(R.id.btn_next));
		Intent toFace = awaitNext(second);
		assertEquals(ZmxyRegisterActivity.class.getName(), toFace.getComponent().getClassName());
		// The holder's data are sent with bind type "18".
		assertEquals("18", last(server, "face_auth").get("bindType").getAsString());

		toFace.setClass(RuntimeEnvironment.getApplication(), ZmxyRegisterActivity.class);
		// The controller is kept so the returns can be delivered through newIntent, as the
		// register scheme brings them back to the running screen.
		ActivityController<ZmxyRegisterActivity> controller = Robolectric.buildActivity(ZmxyRegisterActivity.class, toFace).setup();
		ZmxyRegisterActivity face = controller.get();
		assertTrue(texts(face).contains("人脸识别认证"));
		WebView web = (WebView) face.findViewById(R.id.webView);
		// The page address comes from a server answer, so the test polls up to 100 times at 100 ms
		// for the first load.
		for (int i = 0; i < 100 && shadowOf(web).getLastLoadedUrl() == null; i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
		assertEquals("https://zmxy.example/verify?name=王五&back=myJnZmxyRegister://", shadowOf(web).getLastLoadedUrl());
		// A return whose sign fails the check shows 人脸识别未通过 and goes no further.
		controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("myJnZmxyRegister://?params=abc&sign=bad")));
		assertTrue(awaitToast("人脸识别未通过"));
		int codes = server.records("register_sms").size();
		// With the other sign the check passes: the code step starts, and the code request is
		// polled for below.
		controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("myJnZmxyRegister://?params=abc&sign=S3")));
		Intent toThird = awaitNext(face);
		assertEquals(RegisterOnLineThirdActivity.class.getName(), toThird.getComponent().getClassName());
		assertEquals("13800000003", toThird.getStringExtra("register_tel"));
		assertEquals(18, toThird.getIntExtra("register_type", 0));
		for (int i = 0; i < 50 && server.records("register_sms").size() == codes; i++) {
			Thread.sleep(100);
		}
		assertEquals("13800000003", last(server, "register_sms").get("phone").getAsString());
	}

	@Test
	public void unicomStepsEndAtLogin() {
		RegisterChinaUniconFirst first = open(RegisterChinaUniconFirst.class);
		assertTrue(texts(first).contains("联通实名认证"));
		click(first.findViewById(R.id.btn_next));
		// Each Unicom step's button starts the next one, and the third ends at login.
		assertEquals(RegisterChinaUniconSecond.class.getName(), next(first));
		RegisterChinaUniconSecond second = open(RegisterChinaUniconSecond.class);
		assertTrue(texts(second).contains("发送短信"));
		click(second.findViewById(R.id.btn_next));
		assertEquals(RegisterChinaUniconThird.class.getName(), next(second));
		RegisterChinaUniconThird third = open(RegisterChinaUniconThird.class);
		click(third.findViewById(R.id.btn_finish));
		assertEquals(LoginActivity.class.getName(), next(third));
		click(third.findViewById(R.id.btn_left));
		// The third step's back button finishes it.
		assertTrue(third.isFinishing());
	}

	@Test
	public void offlineAndAgreementPagesLoadTheirAddresses() {
		OffLineWebActivity offline = open(OffLineWebActivity.class);
		assertTrue(texts(offline).contains("线下认证"));
		// Each page loads the address its class defines, with no extra needed.
		assertEquals(ConstRegister.Offline_Register_Url,
				shadowOf((WebView) offline.findViewById(R.id.webView)).getLastLoadedUrl());
		ProtocolActivity protocol = open(ProtocolActivity.class);
		assertTrue(texts(protocol).contains("用户协议"));
		assertEquals(ProtocolActivity.PROTOCOL_URL,
				shadowOf((WebView) protocol.findViewById(R.id.webView)).getLastLoadedUrl());
	}

	@Test
	public void submittedPageLeadsToLogin() {
		RegisetrUnderTipActivity activity = open(RegisetrUnderTipActivity.class);
		// This page starts login from its done button.
		assertTrue(texts(activity).contains("审核通过后即可使用账号登录"));
		click(activity.findViewById(R.id.btn_done));
		assertEquals(LoginActivity.class.getName(), next(activity));
	}

	@Test
	public void bankListShowsTheSupportedBanks() {
		RegisterBankListActivity activity = open(RegisterBankListActivity.class);
		ListView list = (ListView) activity.findViewById(R.id.list_bank);
		// The list shows one item per entry of register_unionpay_banks, with no header or footer.
		assertEquals(activity.getResources().getStringArray(R.array.register_unionpay_banks).length,
				list.getAdapter().getCount());
		assertTrue(texts(activity).contains("中国工商银行"));
	}
}
