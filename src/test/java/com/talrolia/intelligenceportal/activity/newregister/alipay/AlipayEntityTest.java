/*
 * Tests AlipayEntity's two halves: parseAuthCode, which must return the auth_code only for
 * resultStatus 9000 paired with result_code 200 and null for every other case checked, a null map
 * included; and buildAuthInfo, which must produce a request string carrying the app id, partner
 * id, the account-auth API name and an RSA2 signature.
 */
package com.talrolia.intelligenceportal.activity.newregister.alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

/**
 * The Alipay authorization used by Alipay real-name registration: the signed request and the
 * auth code read from the answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AlipayEntityTest {

	@Test
	public void authCodeOnlyWhenAuthorized() {
		// The only accepted case here: status 9000 and result_code 200, from which the value after
		// auth_code= up to the next & is returned.
		Map<String, String> ok = new HashMap<String, String>();
		ok.put("resultStatus", "9000");
		ok.put("result", "success=\"true\"&result_code=200&auth_code=A1B2C3&user_id=2088");
		assertEquals("A1B2C3", AlipayEntity.parseAuthCode(ok));

		Map<String, String> refused = new HashMap<String, String>();
		// The same status with result_code 1005 and an empty auth_code still yields null, so the
		// status alone is not enough.
		refused.put("resultStatus", "9000");
		refused.put("result", "success=\"true\"&result_code=1005&auth_code=&user_id=");
		assertNull(AlipayEntity.parseAuthCode(refused));

		Map<String, String> cancelled = new HashMap<String, String>();
		// A map with no result entry, and a null map, both give null instead of throwing.
		cancelled.put("resultStatus", "6001");
		assertNull(AlipayEntity.parseAuthCode(cancelled));
		assertNull(AlipayEntity.parseAuthCode(null));
	}

	@Test
	public void authRequestCarriesAppAndPartnerAndIsSigned() {
		// getInstance needs a live Activity and a Handler, so Robolectric builds and fully sets up
		// an Activity first.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		String info = AlipayEntity.getInstance(activity, "", "2021000000000001", "2088000000000002", new Handler())
				.buildAuthInfo();
		// Only substrings are checked, so the order of parameters in the built string may change
		// without breaking this test.
		assertTrue(info.contains("app_id=2021000000000001"));
		assertTrue(info.contains("pid=2088000000000002"));
		assertTrue(info.contains("apiname=com.alipay.account.auth"));
		assertTrue(info.contains("sign_type=RSA2"));
		assertTrue(info.contains("&sign="));
	}
}
