/*
 * Checks how TokenOper.checkTokenValid handles a status-99 answer, using state shared across the
 * app: the IpApplication singleton, the "data" SharedPreferences file and the static
 * ConstRegister.isLogin. Each test sets that state itself and then builds a plain Activity to act
 * as the context. When credentials are saved, the re-login and the replay finish off the test
 * thread. Those tests start the portal server and poll both its recorded requests and the main
 * looper until the result shows up.
 */
package com.talrolia.intelligenceportal_extends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.login.LoginActivity;
import com.google.gson.JsonObject;
import com.talrolia.intelligenceportal.constants.ConstRegister;
import com.talrolia.intelligenceportal.constants.Constants;
import com.talrolia.intelligenceportal.utils.AesUtil;
import com.talrolia.intelligenceportal.utils.MD5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;

import standin.PortalServer;

/**
 * An answer with status 99 (token lost) for a request that can be replayed: with the saved
 * credentials the app signs in again and replays it; refused or without saved credentials, the
 * user is signed out and sent to the login screen with the server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class TokenOperTest {

	@Test
	public void lostTokenWithoutSavedPasswordSignsOut() {
		// Flag 3 with TokenStatus_NO and refreshToken false gives a signed-in session with no
		// refresh under way; nothing here writes a username or password to "data", so the check
		// takes the sign-out branch.
		IpApplication app = IpApplication.getInstance();
		app.setLoginUserFlag(3);
		app.setUserId("u-1");
		app.setCurTokenStatus(IpApplication.TokenStatus_NO);
		app.setRefreshToken(false);
		// Request code 2929 is entered in the token map with empty parameters, so the check treats
		// it as a request it knows.
		app.getTokenMap().put(2929, new HashMap<String, String>());
		ConstRegister.isLogin = true;
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

		boolean handled = TokenOper.getInstnce(activity, new Handler(), 2929)
				.checkTokenValid(TokenOper.TOKEN_STATUS, "登录已过期，请重新登录", false);

		// True means the answer was handled as a lost token; here the sign-out is finished by the
		// time the call returns, so none of the checks below need polling.
		assertTrue(handled);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(ShadowToast.showedToast("登录已过期，请重新登录"));
		// Signing out sets the token status back to TokenStatus_YES, clears the second user id to
		// "", drops isLogin and writes 1 under "loginout" in "data".
		assertEquals(IpApplication.TokenStatus_YES, app.getCurTokenStatus());
		assertEquals("", app.getUserId_2());
		assertFalse(ConstRegister.isLogin);
		assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE)
				.getInt("loginout", 0));
		assertTrue(activity.isFinishing());
	}

	/**
	 * Stores the username together with the SSO MD5 hash of the password, AES-encrypted under
	 * Constants.PASSWORD, which is the form the automatic re-login reads back; the returned
	 * activity is the context for the check.
	 */
	private static Activity signedInWithSavedPassword(String password) {
		IpApplication app = IpApplication.getInstance();
		app.setLoginUserFlag(3);
		app.setUserId("u-old");
		app.setCurTokenStatus(IpApplication.TokenStatus_NO);
		app.setRefreshToken(false);
		ConstRegister.isLogin = true;
		// commit() writes at once, so the values are in place before TokenOper reads them.
		RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE).edit()
				.putString("username", "13800000000")
				.putString(Constants.PASSWORD, AesUtil.encrypt(MD5.getMD5ForSso(password), Constants.AES_KEY)).commit();
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * A lost token with the saved credentials: the app signs in again by itself (37, loginType 6)
	 * and replays the request that failed, with its parameters, under the new session.
	 */
	@Test
	public void lostTokenSignsInAgainAndReplaysTheRequest() throws Exception {
		PortalServer server = PortalServer.start();
		Activity activity = signedInWithSavedPassword("abcd1234");
		HashMap<String, String> gesture = new HashMap<String, String>();
		gesture.put("squared", "2,4,6");
		IpApplication.getInstance().getTokenMap().put(4129, gesture);
		// Counting the logins first lets the assertion below prove that exactly one extra login
		// was sent.
		int logins = server.records("logins").size();

		assertTrue(TokenOper.getInstnce(activity, new Handler(), 4129).checkTokenValid(TokenOper.TOKEN_STATUS, "", false));
		// The call returns at once with refreshToken set while the re-login runs in the
		// background.
		assertTrue(IpApplication.getInstance().isRefreshToken());
		List<JsonObject> replayed = server.records("gestures");
		// Polls up to 100 times, 100 ms apart (about 10 s), until the last recorded gesture
		// request carries "2,4,6"; idling the main looper on each round lets callbacks posted
		// there run.
		for (int i = 0; i < 100 && (replayed.isEmpty() || !"2,4,6".equals(replayed.get(replayed.size() - 1).get("squared").getAsString())); i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
			replayed = server.records("gestures");
		}
		assertEquals("2,4,6", replayed.get(replayed.size() - 1).get("squared").getAsString());
		List<JsonObject> sent = server.records("logins");
		assertEquals(logins + 1, sent.size());
		assertEquals("6", sent.get(sent.size() - 1).get("loginType").getAsString());
		// A password equal to the MD5 of the plain text shows that the encrypted saved value was
		// decrypted back to the hash before sending.
		assertEquals(MD5.getMD5ForSso("abcd1234"), sent.get(sent.size() - 1).get("password").getAsString());
		// After the replay, refreshToken is cleared, the user id and verifyToken come from the
		// server's answer for this username, and entry 4129 is removed from the token map.
		assertFalse(IpApplication.getInstance().isRefreshToken());
		assertEquals("u-13800000000", IpApplication.getInstance().getUserId_2());
		assertEquals("token-13800000000", IpApplication.getInstance().getSPData("verifyToken"));
		assertFalse(IpApplication.getInstance().getTokenMap().containsKey(4129));
		assertFalse(activity.isFinishing());
	}

	/** A user who is not real-named (flag 2) gets a guest session (2990) and the request is replayed. */
	@Test
	public void lostTokenOfAnUnverifiedUserGetsAGuestSessionAndReplays() throws Exception {
		PortalServer server = PortalServer.start();
		Activity activity = signedInWithSavedPassword("abcd1234");
		// Setting flag 2 after the helper has built the session is what sends the re-login down
		// the guest path.
		IpApplication.getInstance().setLoginUserFlag(2);
		HashMap<String, String> gesture = new HashMap<String, String>();
		gesture.put("squared", "1,3,5");
		IpApplication.getInstance().getTokenMap().put(4129, gesture);

		assertTrue(TokenOper.getInstnce(activity, new Handler(), 4129).checkTokenValid(TokenOper.TOKEN_STATUS, "", false));
		List<JsonObject> replayed = server.records("gestures");
		for (int i = 0; i < 100 && (replayed.isEmpty() || !"1,3,5".equals(replayed.get(replayed.size() - 1).get("squared").getAsString())); i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
			replayed = server.records("gestures");
		}
		assertEquals("1,3,5", replayed.get(replayed.size() - 1).get("squared").getAsString());
		assertFalse(IpApplication.getInstance().isRefreshToken());
		assertEquals("token-guest", IpApplication.getInstance().getSPData("verifyToken"));
	}

	@Test
	public void savedPasswordRefusedSignsOut() throws Exception {
		PortalServer.start();
		Activity activity = signedInWithSavedPassword("wrong123");
		IpApplication.getInstance().getTokenMap().put(4129, new HashMap<String, String>());
		// The server refuses "wrong123"; the return value is ignored because the sign-out only
		// follows the refused answer.
		TokenOper.getInstnce(activity, new Handler(), 4129).checkTokenValid(TokenOper.TOKEN_STATUS, "", false);
		Intent started = null;
		for (int i = 0; i < 100 && started == null; i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
			started = shadowOf(activity).getNextStartedActivity();
		}
		assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
		// The default "x" tells a missing key apart from a stored "": the password must be
		// overwritten with an empty string.
		assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE)
				.getString(Constants.PASSWORD, "x"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void loginRequestsAreNeverTokenFailures() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Code 37 is the login request itself, so status 99 on it returns false and a failed login
		// never sets off another login.
		assertFalse(TokenOper.getInstnce(activity, new Handler(), 37).checkTokenValid(99, "", false));
	}
}
