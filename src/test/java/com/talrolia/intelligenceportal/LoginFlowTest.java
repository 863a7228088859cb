/*
 * Drives sign-in end to end. LoginActivity posts the entered account to PortalServer, which
 * records each login, and the test then checks the screen started next, the exact fields sent, and
 * what was stored in the "data" preferences and on IpApplication. A second test signs in twice,
 * the second time through VerifyTypeActivity's other-account link, to check that the fund screen
 * keeps nothing of the first person. The last test posts a refusal straight to the screen's
 * handler as message 37, with no server involved.
 */
package com.talrolia.intelligenceportal;

import static com.talrolia.intelligenceportal.activity.login.ScreenTest.click;
import static com.talrolia.intelligenceportal.activity.login.ScreenTest.open;
import static com.talrolia.intelligenceportal.activity.login.ScreenTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talrolia.intelligenceportal.activity.login.LoginActivity;
import com.talrolia.intelligenceportal.activity.my.fund.NewFundMainActivity;
import com.talrolia.intelligenceportal.constants.Constants;
import com.talrolia.intelligenceportal.utils.AesUtil;
import com.talrolia.intelligenceportal.utils.MD5;
import com.talrolia.intelligenceportal.utils.StandIn;
import com.talrolia.intelligenceportal_demo.NewMainActivity;
import com.talrolia.intelligenceportal_extends.VerifyTypeActivity;
import com.talrolia.intelligenceportal_jiangning.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.PortalServer;

/**
 * Signing in: the login screen sends request 37 to the back end's stand-in, which answers from
 * stubs/portal-data.json; a good answer stores the session and the saved credentials that
 * TokenOper logs in again with, then opens the verify-type choice. A refused answer (delivered on
 * the screen's handler, as HttpManger delivers it) says why and stays.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

	@Test
	public void signsInAgainstTheBackEnd() throws Exception {
		PortalServer server = PortalServer.start();
		// Counting the records beforehand lets the test assert exactly one new login, whatever
		// earlier tests left on the server.
		int before = server.records("logins").size();
		LoginActivity activity = open(LoginActivity.class, new Intent().putExtra("gridtype", "1"));
		((EditText) activity.findViewById(R.id.edit_name)).setText("13900000000");
		((EditText) activity.findViewById(R.id.edit_password)).setText("abcd1234");
		click(activity.findViewById(R.id.btn_login));
		Intent started = null;
		// The reply arrives off the main thread and is handed over through the main looper. The
		// loop therefore sleeps and idles up to 100 times at 100 ms each, about ten seconds, until
		// the next activity has been started.
		for (int i = 0; i < 100 && started == null; i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
			started = shadowOf(activity).getNextStartedActivity();
		}
		assertNotNull(started);
		assertEquals(VerifyTypeActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(activity.isFinishing());

		List<JsonObject> logins = server.records("logins");
		assertEquals(before + 1, logins.size());
		JsonObject sent = logins.get(logins.size() - 1);
		assertEquals("13900000000", sent.get("loginName").getAsString());
		// The password is not sent as typed but as the upper-case MD5 from getMD5ForSso.
		assertEquals(MD5.getMD5ForSso("abcd1234"), sent.get("password").getAsString());

		SharedPreferences data = RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE);
		assertEquals("13900000000", data.getString("username", ""));
		// The saved password is that same hash, AES-encrypted with AES_KEY, so decrypting it with
		// the same key gives the hash back.
		assertEquals(MD5.getMD5ForSso("abcd1234"),
				AesUtil.decrypt(data.getString(Constants.PASSWORD, ""), Constants.AES_KEY));
		// The session values come from the server's answer for this account, and each is derived
		// from the login name.
		assertEquals("u-13900000000", IpApplication.getInstance().getUserId_2());
		assertEquals("token-13900000000", IpApplication.getInstance().getSPData("verifyToken"));
		assertEquals("13900000000", IpApplication.getInstance().getSessionLoginName());
		assertEquals(3, IpApplication.getInstance().getLoginUserFlag());
		// the person of the account signed in
		assertEquals("320115198505050022", IpApplication.getInstance().getIdNumber());
	}

	/**
	 * 其他账号登录 after 李四 signed in, with an account whose person the back end doesn't know:
	 * the fund screen no longer shows 李四's fund but its "no data" path.
	 */
	@Test
	public void anotherAccountHoldsNoneOfThePreviousPerson() throws Exception {
		PortalServer.start();
		// signIn returns the intent of the screen a sign-in started; the first one opens
		// VerifyTypeActivity, which shows the account's person by name.
		VerifyTypeActivity verify = open(VerifyTypeActivity.class, signIn(new Intent().putExtra("gridtype", "1"), "13900000000"));
		assertEquals("李四", ((TextView) verify.findViewById(R.id.login_toast)).getText().toString());
		click(verify.findViewById(R.id.textOther));
		Intent other = shadowOf(verify).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), other.getComponent().getClassName());
		// Signing in again from the LoginActivity that textOther started goes straight to
		// NewMainActivity.
		assertEquals(NewMainActivity.class.getName(), signIn(other, "13600000000").getComponent().getClassName());
		NewFundMainActivity fund = open(NewFundMainActivity.class);
		TextView tip = fund.findViewById(R.id.text_tip);
		// The fund data loads asynchronously, so the test waits until the tip shows the no-data
		// text before it asserts; the name field must stay empty.
		StandIn.await(() -> "暂无公积金信息，点击查询".equals(tip.getText().toString()));
		assertEquals("暂无公积金信息，点击查询", tip.getText().toString());
		assertEquals("", ((TextView) fund.findViewById(R.id.text_username)).getText().toString());
	}

	@Test
	public void wrongPasswordSaysSoAndStays() {
		LoginActivity activity = open(LoginActivity.class, new Intent().putExtra("gridtype", "1"));
		// Message 37 with retStatus 0 but resultFlag 3 is a refusal. Sending it to mHandler
		// reproduces the reply's delivery without a network call.
		activity.mHandler.obtainMessage(37,
				"{\"header\":{\"retStatus\":0,\"retMessage\":\"\"},\"body\":{\"resultFlag\":3}}").sendToTarget();
		ShadowLooper.idleMainLooper();
		// The toast is the login_password_not string, the screen does not finish, and no activity
		// is started.
		assertTrue(ShadowToast.showedToast(activity.getString(R.string.login_password_not)));
		assertFalse(activity.isFinishing());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}
}
