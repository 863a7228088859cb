package com.talrolia.intelligenceportal.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talrolia.intelligenceportal.utils.ClickGuard;
import com.talrolia.intelligenceportal_jiangning.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers for the part's screen tests: open a screen with the intent its caller builds, read
 * what it shows, click past OnClickUtil's interval and see what it opened next.
 */
public final class ScreenTest {

	private static long lastClick;

	private ScreenTest() {
	}

	public static <T extends Activity> T open(Class<T> type, Intent intent) {
		intent.setClass(RuntimeEnvironment.getApplication(), type);
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		ShadowLooper.idleMainLooper();
		return activity;
	}

	public static <T extends Activity> T open(Class<T> type) {
		return open(type, new Intent());
	}

	/** The texts of the visible views, joined by '|'. */
	public static String texts(Activity activity) {
		StringBuilder sb = new StringBuilder();
		collect(activity.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence s = ((TextView) v).getText();
			if (s != null && s.length() > 0) {
				sb.append(s).append('|');
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), sb);
			}
		}
	}

	/** The first visible view showing exactly this text, or null. */
	public static TextView withText(Activity activity, String text) {
		return find(activity.getWindow().getDecorView(), text);
	}

	private static TextView find(View v, String text) {
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
			return (TextView) v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				TextView found = find(g.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Clicks closer together than OnClickUtil allows are dropped; its last time is static. */
	public static void click(View v) {
		lastClick = Math.max(lastClick, SystemClock.elapsedRealtime()) + 60000;
		ShadowSystemClock.advanceBy(Duration.ofMillis(lastClick - SystemClock.elapsedRealtime()));
		ClickGuard.open();
		v.performClick();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Waits (up to ten seconds) for the answer of a request to the stand-in to be handled and
	 * returns the next activity the screen started, or null.
	 */
	public static Intent awaitNext(Activity activity) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
			Intent intent = shadowOf(activity).getNextStartedActivity();
			if (intent != null) {
				return intent;
			}
		}
		return null;
	}

	/** Signs in on the login screen that this intent opens, with the data's password; the screen it goes on to. */
	public static Intent signIn(Intent login, String account) throws InterruptedException {
		LoginActivity activity = open(LoginActivity.class, login);
		((EditText) activity.findViewById(R.id.edit_name)).setText(account);
		((EditText) activity.findViewById(R.id.edit_password)).setText("abcd1234");
		click(activity.findViewById(R.id.btn_login));
		return awaitNext(activity);
	}

	/** Waits (up to ten seconds) for the answer of a request to the stand-in to toast this text. */
	public static boolean awaitToast(String text) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
			if (ShadowToast.showedToast(text)) {
				return true;
			}
		}
		return false;
	}

	/** The class name of the next activity the screen started, or null. */
	public static String next(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
	}
}
