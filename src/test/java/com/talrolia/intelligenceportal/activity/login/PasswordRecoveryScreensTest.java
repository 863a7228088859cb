package com.talrolia.intelligenceportal.activity.login;

import static com.talrolia.intelligenceportal.activity.login.ScreenTest.click;
import static com.talrolia.intelligenceportal.activity.login.ScreenTest.next;
import static com.talrolia.intelligenceportal.activity.login.ScreenTest.open;
import static com.talrolia.intelligenceportal.activity.login.ScreenTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.talrolia.intelligenceportal_jiangning.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Password recovery and setting: the phone step, the ID-number step, the new password steps and
 * the "signed in elsewhere" notice, opened with the extras their callers pass.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordRecoveryScreensTest {

	@Test
	public void phoneStepChecksTheNumber() {
		NewBackPswActivity activity = open(NewBackPswActivity.class);
		click(activity.findViewById(R.id.btn_next));
		assertTrue(ShadowToast.showedToast("请输入手机号码"));
		((EditText) activity.findViewById(R.id.et_phone)).setText("12345");
		click(activity.findViewById(R.id.btn_next));
		assertTrue(ShadowToast.showedToast("手机号码格式不正确"));
	}

	@Test
	public void idNumberStepNeedsTheIdNumber() {
		Intent intent = new Intent().putExtra("userType", 3).putExtra("mobileNo", "13800000000");
		CheckIdNumActivity activity = open(CheckIdNumActivity.class, intent);
		click(activity.findViewById(R.id.tv_getvercode));
		assertTrue(ShadowToast.showedToast("请输入身份证号码"));
	}

	@Test
	public void newPasswordMustFollowTheRuleAndMatch() {
		Intent intent = new Intent().putExtra("userType", 3).putExtra("mobileNo", "13800000000");
		SetBackPswActivity activity = open(SetBackPswActivity.class, intent);
		click(activity.findViewById(R.id.btn_next));
		assertTrue(ShadowToast.showedToast("请输入新密码"));
		((EditText) activity.findViewById(R.id.et_psw)).setText("12345678");
		((EditText) activity.findViewById(R.id.et_psw_confirm)).setText("12345678");
		click(activity.findViewById(R.id.btn_next));
		assertTrue(ShadowToast.showedToast(activity.getString(R.string.password_format_wrong)));
		((EditText) activity.findViewById(R.id.et_psw)).setText("abcd1234");
		((EditText) activity.findViewById(R.id.et_psw_confirm)).setText("abcd12345");
		click(activity.findViewById(R.id.btn_next));
		assertTrue(ShadowToast.showedToast("两次输入的密码不一致"));
	}

	@Test
	public void setPasswordAfterRegistrationChecksToo() {
		SetPswActivity activity = open(SetPswActivity.class, new Intent().putExtra("mobileNo", "13800000000"));
		((EditText) activity.findViewById(R.id.et_psw)).setText("abcd1234");
		click(activity.findViewById(R.id.btn_next));
		assertTrue(ShadowToast.showedToast("请输入确认密码"));
	}

	@Test
	public void setLoginPasswordAsksForThePhone() {
		SetLoginPswActivity activity = open(SetLoginPswActivity.class);
		click(activity.findViewById(R.id.tv_getvercode));
		assertTrue(ShadowToast.showedToast("请输入手机号码"));
	}

	@Test
	public void thirdStepShowsTheSteps() {
		BackPasswordThirdActivity activity = open(BackPasswordThirdActivity.class,
				new Intent().putExtra("smsIdCode", "123456"));
		assertTrue(texts(activity).contains("找回密码"));
		assertTrue(texts(activity).contains("重置密码"));
	}

	@Test
	public void signedInElsewhereLeadsToLogin() {
		LoginConfirmActivity activity = open(LoginConfirmActivity.class);
		assertTrue(texts(activity).contains("您的帐号已在其它手机登录"));
		click(activity.findViewById(R.id.confirm_btn));
		assertEquals(LoginActivity.class.getName(), next(activity));
	}
}
