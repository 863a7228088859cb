package com.talrolia.intelligenceportal_extends;

import static com.talrolia.intelligenceportal.activity.login.ScreenTest.click;
import static com.talrolia.intelligenceportal.activity.login.ScreenTest.next;
import static com.talrolia.intelligenceportal.activity.login.ScreenTest.open;
import static com.talrolia.intelligenceportal.activity.login.ScreenTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.login.LoginActivity;
import com.talrolia.intelligenceportal.activity.login.NewBackPswActivity;
import com.talrolia.intelligenceportal.activity.newregister.RegisterTypeNewActivity;
import com.talrolia.intelligenceportal.activity.realinfo.RealInfoActivity;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;


/**
 * Identity checks: the gesture and password verification screens, the verify-type choice, the
 * app-to-app authority screens, real-name information, face (Zhima) pages, the update prompt and
 * the pre-login screen that a push opens.
 */
@RunWith(RobolectricTestRunner.class)
public class IdentityScreensTest {

	private static void signedIn(String loginName) {
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("data", Context.MODE_PRIVATE).edit().putString("sessionLoginName", loginName)
				.putString("username", loginName).putString("userId", "u1").commit();
	}

	/** Draws a pattern on the nine points, numbered 0 to 8 row by row. */
	private static void draw(LocusPassWordView view, int... points) {
		float size = Math.min(view.getWidth(), view.getHeight());
		float cell = size / 3;
		float left = (view.getWidth() - size) / 2;
		float top = (view.getHeight() - size) / 2;
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < points.length; i++) {
			float x = left + cell * (points[i] % 3) + cell / 2;
			float y = top + cell * (points[i] / 3) + cell / 2;
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void gestureUnlockOpensTheMainScreen() {
		signedIn("13800000000");
		RuntimeEnvironment.getApplication().getSharedPreferences("setting_date_13800000000", Context.MODE_PRIVATE)
				.edit().putString("gridpassword", "0,4,8").commit();
		GridInputActivity activity = open(GridInputActivity.class);
		assertTrue(texts(activity).contains("13800000000"));
		LocusPassWordView pad = (LocusPassWordView) activity.findViewById(R.id.mLocusPassWordView);
		draw(pad, 0, 1, 2);
		assertEquals(null, next(activity));
		draw(pad, 0, 4, 8);
		assertEquals(NewMainActivity.class.getName(), next(activity));
	}

	@Test
	public void noGestureYetLeadsToSettingOne() {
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
		assertFalse(pad.verifyPassword("2,4,6"));
	}

	@Test
	public void changingTheGestureSaysSo() {
		SetGirdPasswordActivity activity = open(SetGirdPasswordActivity.class, new Intent().putExtra("isMod", "1"));
		assertTrue(texts(activity).contains("修改手势密码"));
		assertTrue(texts(activity).contains("绘制解锁图案"));
	}

	@Test
	public void passwordCheckOffersAnotherAccount() {
		signedIn("13800000000");
		PasswordVerifyActivity activity = open(PasswordVerifyActivity.class);
		assertTrue(texts(activity).contains("13800000000"));
		click(activity.findViewById(R.id.textOther));
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("1", started.getStringExtra("gridtype"));
	}

	@Test
	public void verifyTypeChoice() {
		VerifyTypeActivity activity = open(VerifyTypeActivity.class);
		click(activity.findViewById(R.id.textSkip));
		assertEquals(NewMainActivity.class.getName(), next(activity));
	}

	@Test
	public void authorityAsksToSignInFirst() {
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("myjnauth://com.talrolia.myjn/auth?appName=测试应用&callBackScheme=testapp"));
		IpApplication.getInstance().setLoginUserFlag(-1);
		AuthorityNetActivity activity = open(AuthorityNetActivity.class, intent);
		assertTrue(texts(activity).contains("登录-我的江宁"));
		click(activity.findViewById(R.id.relateRegister));
		assertEquals(RegisterTypeNewActivity.class.getName(), next(activity));
		click(activity.findViewById(R.id.relateForgetPas));
		assertEquals(NewBackPswActivity.class.getName(), next(activity));
	}

	@Test
	public void authoritySignedInShowsTheAsker() {
		IpApplication.getInstance().setLoginUserFlag(3);
		IpApplication.getInstance().setUserName("张三");
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("myjnauth://com.talrolia.myjn/auth?appName=测试应用&callBackScheme=testapp"));
		AuthorityNetActivity activity = open(AuthorityNetActivity.class, intent);
		String shown = texts(activity);
		assertTrue(shown.contains("我的江宁授权"));
		assertTrue(shown.contains("张三"));
		assertTrue(shown.contains("测试应用"));
		assertTrue(texts(open(AuthorityWebView.class)).contains("网页授权"));
	}

	@Test
	public void realNameAndFacePages() {
		assertTrue(texts(open(RealInfoActivity.class)).contains("实名认证"));
		assertTrue(texts(open(ZmxyActivity.class)).contains("人脸识别"));
		assertTrue(texts(open(ZmxyAppActivity.class)).contains("人脸识别"));
		assertTrue(texts(open(ZmxyWebActivity.class)).contains("人脸识别"));
	}

	@Test
	public void updatePromptShowsTheVersionAndNotes() {
		Intent intent = new Intent().putExtra("versionName", "3.2.0").putExtra("remark", "修复已知问题")
				.putExtra("url", "https://portal.example/app.apk").putExtra("upgradeFlag", "1");
		UpdDialogActivity activity = open(UpdDialogActivity.class, intent);
		assertTrue(texts(activity).contains("发现新版本 3.2.0"));
		assertTrue(texts(activity).contains("修复已知问题"));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_btn_layout).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.bottom_2btn_layout).getVisibility());
	}

	@Test
	public void pushWithNoScreenGoesToLoginWhenSignedOut() {
		RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE).edit()
				.putInt("loginout", 1).commit();
		LeaderLoginPreActivity activity = open(LeaderLoginPreActivity.class,
				new Intent().putExtra("module_id", "jn_weather"));
		assertEquals(null, next(activity));
		ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("jn_weather", started.getStringExtra("module_id"));
		assertTrue(activity.isFinishing());
	}
}
