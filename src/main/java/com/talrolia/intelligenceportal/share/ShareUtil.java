package com.talrolia.intelligenceportal.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal_jiangning.R;

import java.io.File;

/**
 * Sharing from the app's screens through the system's share sheet: a screenshot of the page
 * (with private fields hidden), a web page's link, or the app's own introduction. The key names
 * the module that shares (ConstShare).
 */
public class ShareUtil {

	private static ShareUtil instance;

	public static synchronized ShareUtil getInstance() {
		if (instance == null) {
			instance = new ShareUtil();
		}
		return instance;
	}

	/**
	 * Makes the screen's share button (imgShare) share a screenshot of the page in which the
	 * hidden views (account numbers, addresses) don't show.
	 */
	public void shareDynamicOper(final Activity activity, final View[] hideViews, final String key) {
		shareDynamicOperDown(activity, hideViews, key, new View[0]);
	}

	/** As shareDynamicOper; the shown views are made visible for the screenshot only. */
	public void shareDynamicOperDown(final Activity activity, final View[] hideViews, final String key,
			final View[] showViews) {
		View button = activity.findViewById(R.id.imgShare);
		if (button == null) {
			return;
		}
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareScreen(activity, hideViews, showViews, key);
			}
		});
	}

	private void shareScreen(Activity activity, View[] hideViews, View[] showViews, String key) {
		int[] hideStates = new int[hideViews == null ? 0 : hideViews.length];
		int[] showStates = new int[showViews == null ? 0 : showViews.length];
		for (int i = 0; i < hideStates.length; i++) {
			hideStates[i] = hideViews[i].getVisibility();
			hideViews[i].setVisibility(View.INVISIBLE);
		}
		for (int i = 0; i < showStates.length; i++) {
			showStates[i] = showViews[i].getVisibility();
			showViews[i].setVisibility(View.VISIBLE);
		}
		Bitmap bitmap = ScreenShot.takeScreenShot(activity);
		for (int i = 0; i < hideStates.length; i++) {
			hideViews[i].setVisibility(hideStates[i]);
		}
		for (int i = 0; i < showStates.length; i++) {
			showViews[i].setVisibility(showStates[i]);
		}
		File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
		File file = new File(dir, "share_" + key + ".jpg");
		if (!ScreenShot.savePic(bitmap, file.getAbsolutePath())) {
			ToastUtils.makeText(activity, "截图失败，请稍后重试", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/jpeg");
		intent.putExtra(Intent.EXTRA_STREAM,
				FileProvider.getUriForFile(activity, "com.talrolia.intelligenceportal_jiangning.fileprovider", file));
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		startChooser(activity, intent);
	}

	/** Shares a web page: its title, a line of content and its address. */
	public void shareNJZX(Activity activity, String key, String title, String content, String url) {
		StringBuilder text = new StringBuilder();
		if (title != null) {
			text.append(title);
		}
		if (content != null && content.length() > 0) {
			text.append('\n').append(content);
		}
		if (url != null && url.length() > 0) {
			text.append('\n').append(url);
		}
		shareText(activity, title, text.toString());
	}

	/** Shares the introduction of the app. */
	public void shareAppOper(Activity activity, String key) {
		if (activity == null) {
			return;
		}
		String appName = activity.getString(R.string.app_name);
		shareText(activity, appName, "我在使用「" + appName + "」，城市服务一手掌握，快来下载吧！");
	}

	/** Shares the introduction of the module named by key. */
	public void shareStaticOper(Activity activity, String key) {
		shareAppOper(activity, key);
	}

	/** As shareStaticOper, from a page of another app's service. */
	public void shareStaticOtherApp(Activity activity, String key) {
		shareAppOper(activity, key);
	}

	private void shareText(Activity activity, String subject, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		startChooser(activity, intent);
	}

	private void startChooser(Activity activity, Intent intent) {
		try {
			activity.startActivity(Intent.createChooser(intent, "分享到"));
		} catch (Exception e) {
			ToastUtils.makeText(activity, "没有可以分享的应用", Toast.LENGTH_SHORT).show();
		}
	}
}
