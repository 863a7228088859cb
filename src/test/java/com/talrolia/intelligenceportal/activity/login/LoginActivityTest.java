/*
 * Opens LoginActivity with and without the "gridtype" extra and checks what it shows and does. The
 * "data" preferences supply the last user name and the session login name. With no extra the saved
 * name is filled in; with "1" the name field stays empty; with "0" the gesture password in that
 * login name's settings file is cleared and a tip is shown. It also checks the toasts for a
 * missing account or password, and which activities the register and forgot-password links start.
 */
package com.talrolia.intelligenceportal.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talrolia.intelligenceportal.activity.newregister.RegisterTypeNewActivity;
import com.talrolia.intelligenceportal_jiangning.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


/**
 * The sign-in screen as its callers open it: "gridtype" 1 (another account) and 0 (forgot gesture
 * password), the checks before request 37, and the links to registration and password recovery.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	/**
	 * A null gridType leaves the extra out entirely, the case of opening sign-in with no grid
	 * mode.
	 */
	private LoginActivity open(String gridType) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
		if (gridType != null) {
			intent.putExtra("gridtype", gridType);
		}
		return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
	}

	/**
	 * Delegates to ScreenTest.click, so clicks here are made the same way as in the other login
	 * tests.
	 */
	private static void click(View v) {
		ScreenTest.click(v);
	}

	@Test
	public void showsLastAccountAndIsTheKeptInstance() {
		// commit writes synchronously, so the name is stored before the activity is built.
		RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE).edit()
				.putString("username", "13800000000").commit();
		LoginActivity activity = open(null);
		// getInstance must return the activity just built.
		assertSame(activity, LoginActivity.getInstance());
		assertEquals("登录", ((TextView) activity.findViewById(R.id.text_title)).getText().toString());
		assertEquals("13800000000", ((EditText) activity.findViewById(R.id.edit_name)).getText().toString());
	}

	@Test
	public void anotherAccountStartsEmpty() {
		RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE).edit()
				.putString("username", "13800000000").commit();
		// "1" opens the screen for another account, so the saved name must not be filled in.
		LoginActivity activity = open("1");
		assertEquals("", ((EditText) activity.findViewById(R.id.edit_name)).getText().toString());
	}

	@Test
	public void forgotGesturePasswordDropsItAndSaysSo() {
		RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE).edit()
				.putString("sessionLoginName", "13800000000").commit();
		Context app = RuntimeEnvironment.getApplication();
		// The settings file name is "setting_date_" plus the session login name, here
		// "setting_date_13800000000", and the gesture password "0,4,8" is stored there.
		app.getSharedPreferences("setting_date_13800000000", Context.MODE_PRIVATE).edit()
				.putString("gridpassword", "0,4,8").commit();
		LoginActivity activity = open("0");
		// The default "x" tells a missing key apart from a cleared one: the screen must have
		// written an empty string.
		assertEquals("", app.getSharedPreferences("setting_date_13800000000", Context.MODE_PRIVATE)
				.getString("gridpassword", "x"));
		TextView tip = (TextView) activity.findViewById(R.id.text_login_tip);
		assertEquals(View.VISIBLE, tip.getVisibility());
		assertEquals(app.getString(R.string.login_grid_forget_tip), tip.getText().toString());
	}

	@Test
	public void accountAndPasswordAreRequired() {
		LoginActivity activity = open("1");
		// The toasts come in order: the empty account first, and only after a name is set does the
		// password check show.
		click(activity.findViewById(R.id.btn_login));
		assertTrue(ShadowToast.showedToast("请输入账号"));
		((EditText) activity.findViewById(R.id.edit_name)).setText("13800000000");
		click(activity.findViewById(R.id.btn_login));
		assertTrue(ShadowToast.showedToast("请输入密码"));
	}

	@Test
	public void linksOpenRegistrationAndPasswordRecovery() {
		LoginActivity activity = open("1");
		click(activity.findViewById(R.id.relateRegister));
		assertEquals(RegisterTypeNewActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		click(activity.findViewById(R.id.relateForgetPas));
		assertEquals(NewBackPswActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
