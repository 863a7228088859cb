package com.talrolia.intelligenceportal;

import static com.talrolia.intelligenceportal.activity.login.ScreenTest.click;
import static com.talrolia.intelligenceportal.activity.login.ScreenTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.talrolia.intelligenceportal.activity.login.LoginActivity;
import com.talrolia.intelligenceportal.constants.Constants;
import com.talrolia.intelligenceportal.utils.AesUtil;
import com.talrolia.intelligenceportal.utils.MD5;
import com.talrolia.intelligenceportal_extends.VerifyTypeActivity;
import com.talrolia.intelligenceportal_jiangning.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Signing in: the login screen sends request 37 and handles its answer (delivered here on the
 * screen's handler, as HttpManger delivers it): a good answer stores the session and the saved
 * credentials that TokenOper re-logs in with, then opens the verify-type choice; a refused one
 * says why and stays.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

	private static LoginActivity typeIn(String name, String password) {
		LoginActivity activity = open(LoginActivity.class, new Intent().putExtra("gridtype", "1"));
		((EditText) activity.findViewById(R.id.edit_name)).setText(name);
		((EditText) activity.findViewById(R.id.edit_password)).setText(password);
		click(activity.findViewById(R.id.btn_login));
		return activity;
	}

	private static void answer(LoginActivity activity, String body) {
		activity.mHandler.obtainMessage(37, "{\"header\":{\"retStatus\":0,\"retMessage\":\"\"},\"body\":" + body + "}")
				.sendToTarget();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void goodAnswerSignsIn() {
		LoginActivity activity = typeIn("13800000000", "abcd1234");
		shadowOf(activity).clearNextStartedActivities();
		answer(activity, "{\"resultFlag\":1,\"userId\":\"u-138\",\"token\":\"tk\",\"realNameState\":\"1\",\"userName\":\"张三\"}");
		SharedPreferences data = RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE);
		assertEquals("13800000000", data.getString("username", ""));
		assertEquals(MD5.getMD5ForSso("abcd1234"),
				AesUtil.decrypt(data.getString(Constants.PASSWORD, ""), Constants.AES_KEY));
		assertEquals("u-138", IpApplication.getInstance().getUserId_2());
		assertEquals("13800000000", IpApplication.getInstance().getSessionLoginName());
		assertEquals(3, IpApplication.getInstance().getLoginUserFlag());
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(VerifyTypeActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void wrongPasswordSaysSoAndStays() {
		LoginActivity activity = typeIn("13800000000", "wrong123");
		answer(activity, "{\"resultFlag\":3}");
		assertTrue(ShadowToast.showedToast(activity.getString(R.string.login_password_not)));
		assertFalse(activity.isFinishing());
	}
}
