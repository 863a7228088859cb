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
import com.talrolia.intelligenceportal.constants.ConstRegister;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/**
 * An answer with status 99 (token lost) for a request that can be replayed: with no saved
 * credentials to log in again with, the user is signed out and sent to the login screen with the
 * server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class TokenOperTest {

	@Test
	public void lostTokenWithoutSavedPasswordSignsOut() {
		IpApplication app = IpApplication.getInstance();
		app.setLoginUserFlag(3);
		app.setUserId("u-1");
		app.setCurTokenStatus(IpApplication.TokenStatus_NO);
		app.setRefreshToken(false);
		app.getTokenMap().put(2929, new HashMap<String, String>());
		ConstRegister.isLogin = true;
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

		boolean handled = TokenOper.getInstnce(activity, new Handler(), 2929)
				.checkTokenValid(TokenOper.TOKEN_STATUS, "登录已过期，请重新登录", false);

		assertTrue(handled);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(ShadowToast.showedToast("登录已过期，请重新登录"));
		assertEquals(IpApplication.TokenStatus_YES, app.getCurTokenStatus());
		assertEquals("", app.getUserId_2());
		assertFalse(ConstRegister.isLogin);
		assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE)
				.getInt("loginout", 0));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void loginRequestsAreNeverTokenFailures() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		assertFalse(TokenOper.getInstnce(activity, new Handler(), 37).checkTokenValid(99, "", false));
	}
}
