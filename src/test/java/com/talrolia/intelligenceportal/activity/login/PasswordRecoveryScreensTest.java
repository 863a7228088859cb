/*
 * Walks the password recovery and setting screens with the extras their callers pass, against a
 * PortalServer started in each network test. ScreenTest's helpers open activities, click, collect
 * texts and wait for the next started activity or a toast, and type fills a field. Each test first
 * triggers the local checks that toast before any request, then the server's rejection of a wrong
 * code, then the success path. Entries recorded by the server are read back through records by
 * name and checked for the mobile number, check source, token and password, either plain or
 * AES-encrypted. userType 3 users confirm with an ID number, while userType 2 users skip that
 * field.
 */
package com.talrolia.intelligenceportal.activity.login;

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

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.constants.Constants;
import com.talrolia.intelligenceportal.utils.AesUtil;

import com.talrolia.intelligenceportal_jiangning.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.PortalServer;

/**
 * Password recovery and setting: the phone step, the ID-number step, the new password steps and
 * the "signed in elsewhere" notice, opened with the extras their callers pass.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordRecoveryScreensTest {

	/**
	 * ID number the ID-number step accepts; the rejected number typed in
	 * idNumberStepSendsTheCodeAndChecksIt differs from it only in the last digit.
	 */
	private static final String ID = "320115199001010012";

	private static void type(android.app.Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	@Test
	public void phoneStepChecksTheNumberAndFindsTheUser() throws Exception {
		PortalServer.start();
		NewBackPswActivity activity = open(NewBackPswActivity.class);
		// An empty number is rejected with a toast before any request, and "12345" fails the
		// format check next.
		click(activity.findViewById(R.id.btn_next));
		assertTrue(ShadowToast.showedToast("请输入手机号码"));
		type(activity, R.id.et_phone, "12345");
		click(activity.findViewById(R.id.btn_next));
		assertTrue(ShadowToast.showedToast("手机号码格式不正确"));
		type(activity, R.id.et_phone, "13800000000");
		click(activity.findViewById(R.id.btn_next));
		// awaitNext waits for the next started activity, because finding the user needs the
		// server's reply.
		Intent started = awaitNext(activity);
		assertEquals(CheckIdNumActivity.class.getName(), started.getComponent().getClassName());
		// For this number, the next step is started with userType 3 and the same mobileNo.
		assertEquals(3, started.getIntExtra("userType", 0));
		assertEquals("13800000000", started.getStringExtra("mobileNo"));
	}

	@Test
	public void idNumberStepSendsTheCodeAndChecksIt() throws Exception {
		PortalServer.start();
		Intent intent = new Intent().putExtra("userType", 3).putExtra("mobileNo", "13800000000");
		CheckIdNumActivity activity = open(CheckIdNumActivity.class, intent);
		// Asking for a code with no ID number toasts first, and a malformed number toasts next.
		click(activity.findViewById(R.id.tv_getvercode));
		assertTrue(ShadowToast.showedToast("请输入身份证号码"));
		type(activity, R.id.et_idcard, "320115199001010011");
		click(activity.findViewById(R.id.tv_getvercode));
		assertTrue(ShadowToast.showedToast("身份证格式不正确"));
		type(activity, R.id.et_idcard, ID);
		click(activity.findViewById(R.id.tv_getvercode));
		TextView getCode = (TextView) activity.findViewById(R.id.tv_getvercode);
		// Polls up to 100 times at 100 ms, about ten seconds, until the button shows its countdown
		// text; the button stays disabled while it counts.
		for (int i = 0; i < 100 && !getCode.getText().toString().endsWith("S后重新获取"); i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
		assertFalse(getCode.isEnabled());
		// The server refuses "000000", and the screen only toasts after the reply, hence
		// awaitToast; "123456" is the code it accepts here.
		type(activity, R.id.et_vercode, "000000");
		click(activity.findViewById(R.id.btn_next));
		assertTrue(awaitToast("验证码不正确"));
		type(activity, R.id.et_vercode, "123456");
		click(activity.findViewById(R.id.btn_next));
		Intent started = awaitNext(activity);
		assertEquals(SetBackPswActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("13800000000", started.getStringExtra("mobileNo"));
	}

	@Test
	public void codeOnlyUsersAreCheckedByTheNewService() throws Exception {
		PortalServer server = PortalServer.start();
		Intent intent = new Intent().putExtra("userType", 2).putExtra("mobileNo", "13900000000");
		CheckIdNumActivity activity = open(CheckIdNumActivity.class, intent);
		// With userType 2 the ID-number row is hidden, so the code can be asked for straight away.
		assertEquals(android.view.View.GONE, activity.findViewById(R.id.lin_idcard).getVisibility());
		click(activity.findViewById(R.id.tv_getvercode));
		type(activity, R.id.et_vercode, "000000");
		click(activity.findViewById(R.id.btn_next));
		// For a wrong code, this path toasts a different message than the userType 3 path, and it
		// accepts "654321".
		assertTrue(awaitToast("验证码错误"));
		type(activity, R.id.et_vercode, "654321");
		click(activity.findViewById(R.id.btn_next));
		Intent started = awaitNext(activity);
		assertEquals(SetBackPswActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(2, started.getIntExtra("userType", 0));
		// The last entries under "forget_sms" and "sms_checks" show that the code went to this
		// number and was checked with source "forgetPassword".
		List<JsonObject> sent = server.records("forget_sms");
		assertEquals("13900000000", sent.get(sent.size() - 1).get("mobileNo").getAsString());
		List<JsonObject> checks = server.records("sms_checks");
		assertEquals("forgetPassword", checks.get(checks.size() - 1).get("checkSoruce").getAsString());
	}

	@Test
	public void newPasswordMustFollowTheRuleAndMatch() throws Exception {
		PortalServer server = PortalServer.start();
		Intent intent = new Intent().putExtra("userType", 3).putExtra("mobileNo", "13800000000");
		SetBackPswActivity activity = open(SetBackPswActivity.class, intent);
		click(activity.findViewById(R.id.btn_next));
		assertTrue(ShadowToast.showedToast("请输入新密码"));
		// "12345678" matches in both fields but breaks the password rule; the mismatch toast comes
		// only for input that passes the rule.
		type(activity, R.id.et_psw, "12345678");
		type(activity, R.id.et_psw_confirm, "12345678");
		click(activity.findViewById(R.id.btn_next));
		assertTrue(ShadowToast.showedToast(activity.getString(R.string.password_format_wrong)));
		type(activity, R.id.et_psw, "abcd1234");
		type(activity, R.id.et_psw_confirm, "abcd12345");
		click(activity.findViewById(R.id.btn_next));
		assertTrue(ShadowToast.showedToast("两次输入的密码不一致"));
		type(activity, R.id.et_psw_confirm, "abcd1234");
		click(activity.findViewById(R.id.btn_next));
		// On success the screen starts LoginActivity and toasts, and for userType 3 the server
		// records the password as typed.
		assertEquals(LoginActivity.class.getName(), awaitNext(activity).getComponent().getClassName());
		assertTrue(ShadowToast.showedToast("密码修改成功"));
		List<JsonObject> changes = server.records("password_changes");
		assertEquals("abcd1234", changes.get(changes.size() - 1).get("password").getAsString());
	}

	@Test
	public void newPasswordForCodeOnlyUsersGoesEncrypted() throws Exception {
		PortalServer server = PortalServer.start();
		Intent intent = new Intent().putExtra("userType", 2).putExtra("mobileNo", "13900000000");
		SetBackPswActivity activity = open(SetBackPswActivity.class, intent);
		type(activity, R.id.et_psw, "abcd1234");
		type(activity, R.id.et_psw_confirm, "abcd1234");
		click(activity.findViewById(R.id.btn_next));
		assertEquals(LoginActivity.class.getName(), awaitNext(activity).getComponent().getClassName());
		JsonObject sent = server.records("password_changes").get(server.records("password_changes").size() - 1);
		assertEquals("13900000000", sent.get("mobileNo").getAsString());
		// For userType 2, the recorded password decrypts with AesUtil under Constants.NET_KEY back
		// to the typed text.
		assertEquals("abcd1234", AesUtil.decrypt(sent.get("password").getAsString(), Constants.NET_KEY));
	}

	@Test
	public void setLoginPasswordChecksTheCodeThenSetsIt() throws Exception {
		PortalServer server = PortalServer.start();
		// Set before the screen opens, since the code check must carry this value as "token".
		IpApplication.getInstance().setLoginToken("token-1");
		SetLoginPswActivity activity = open(SetLoginPswActivity.class);
		click(activity.findViewById(R.id.tv_getvercode));
		assertTrue(ShadowToast.showedToast("请输入手机号码"));
		type(activity, R.id.et_phone, "13800000000");
		click(activity.findViewById(R.id.tv_getvercode));
		TextView getCode = (TextView) activity.findViewById(R.id.tv_getvercode);
		// Here the wait ends when the button turns disabled, rather than on its text.
		for (int i = 0; i < 100 && getCode.isEnabled(); i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
		assertFalse(getCode.isEnabled());
		type(activity, R.id.et_vercode, "000000");
		click(activity.findViewById(R.id.btn_next));
		assertTrue(awaitToast("验证码错误"));
		type(activity, R.id.et_vercode, "123456");
		click(activity.findViewById(R.id.btn_next));
		Intent started = awaitNext(activity);
		assertEquals(SetPswActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("13800000000", started.getStringExtra("mobileNo"));
		JsonObject check = server.records("sms_checks").get(server.records("sms_checks").size() - 1);
		// Source "afterLogin" tells this check apart from the forgot-password one.
		assertEquals("afterLogin", check.get("checkSoruce").getAsString());
		assertEquals("token-1", check.get("token").getAsString());

		// Opened with the started intent, so it carries the same mobileNo.
		SetPswActivity set = open(SetPswActivity.class, started);
		type(set, R.id.et_psw, "abcd1234");
		click(set.findViewById(R.id.btn_next));
		assertTrue(ShadowToast.showedToast("请输入确认密码"));
		type(set, R.id.et_psw_confirm, "abcd1234");
		click(set.findViewById(R.id.btn_next));
		// SetPswActivity finishes with a result instead of starting a screen, so the wait polls
		// isFinishing.
		for (int i = 0; i < 100 && !set.isFinishing(); i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(set.isFinishing());
		assertEquals(android.app.Activity.RESULT_OK, shadowOf(set).getResultCode());
		// After success the app marks the login password as set (1) and keeps it encrypted under
		// Constants.AES_KEY, which decrypts back to the typed text.
		assertEquals(1, IpApplication.getInstance().getLoginSetPassword());
		assertEquals("abcd1234", AesUtil.decrypt(IpApplication.getInstance().getLoginPassword(), Constants.AES_KEY));
	}

	@Test
	public void thirdStepResetsThePassword() throws Exception {
		PortalServer server = PortalServer.start();
		// smsIdCode is the extra this third step opens with.
		BackPasswordThirdActivity activity = open(BackPasswordThirdActivity.class,
				new Intent().putExtra("smsIdCode", "123456"));
		// texts collects the screen's texts, and both the title and the button label are looked
		// for.
		assertTrue(texts(activity).contains("找回密码"));
		assertTrue(texts(activity).contains("重置密码"));
		type(activity, R.id.edit_password, "abcd1234");
		click(activity.findViewById(R.id.btn_done));
		assertTrue(ShadowToast.showedToast("请输入确认密码"));
		type(activity, R.id.edit_repassword, "abcd1234");
		click(activity.findViewById(R.id.btn_done));
		assertEquals(LoginActivity.class.getName(), awaitNext(activity).getComponent().getClassName());
		List<JsonObject> changes = server.records("password_changes");
		assertEquals("abcd1234", changes.get(changes.size() - 1).get("password").getAsString());
	}

	@Test
	public void signedInElsewhereLeadsToLogin() {
		LoginConfirmActivity activity = open(LoginConfirmActivity.class);
		assertTrue(texts(activity).contains("您的帐号已在其它手机登录"));
		// Back is ignored: the screen stays until the confirm button is pressed.
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		click(activity.findViewById(R.id.confirm_btn));
		assertEquals(LoginActivity.class.getName(), next(activity));
		// Confirming stores loginout 1 in "data"; it is read with default 0, so an unset key fails
		// the check.
		assertEquals(1, activity.getSharedPreferences("data", android.content.Context.MODE_PRIVATE).getInt("loginout", 0));
	}
}
