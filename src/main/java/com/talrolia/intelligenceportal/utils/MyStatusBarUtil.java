package com.talrolia.intelligenceportal.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Status bar colour, and dark status bar text on the ROMs that have their own switch for it.
 */
public class MyStatusBarUtil {

	/** Colours the status bar, darkened by statusBarAlpha (0 to 255). */
	public static void setColor(Activity activity, int color, int statusBarAlpha) {
		NewStatusBarUtil.setStatusBarColor(activity, color, statusBarAlpha);
	}

	/** Dark text on the status bar, by whichever means the system offers. */
	public static void StatusBarDarkMode(Window window) {
		if (!MIUISetStatusBarLightMode(window, true)) {
			FlymeSetStatusBarLightMode(window, true);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			View decor = window.getDecorView();
			decor.setSystemUiVisibility(decor.getSystemUiVisibility()
					| View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
	}

	/** MIUI's own dark-text switch; false when the system is no MIUI. */
	public static boolean MIUISetStatusBarLightMode(Window window, boolean dark) {
		if (window == null) {
			return false;
		}
		try {
			Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
			Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
			int darkModeFlag = field.getInt(layoutParams);
			Method extraFlagField = window.getClass().getMethod("setExtraFlags", int.class, int.class);
			extraFlagField.invoke(window, dark ? darkModeFlag : 0, darkModeFlag);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** Flyme's own dark-text switch; false when the system is no Flyme. */
	public static boolean FlymeSetStatusBarLightMode(Window window, boolean dark) {
		if (window == null) {
			return false;
		}
		try {
			WindowManager.LayoutParams lp = window.getAttributes();
			Field darkFlag = WindowManager.LayoutParams.class
					.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
			Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
			darkFlag.setAccessible(true);
			meizuFlags.setAccessible(true);
			int bit = darkFlag.getInt(null);
			int value = meizuFlags.getInt(lp);
			value = dark ? (value | bit) : (value & ~bit);
			meizuFlags.setInt(lp, value);
			window.setAttributes(lp);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
