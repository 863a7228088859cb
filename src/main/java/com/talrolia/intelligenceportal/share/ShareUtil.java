package com.talrolia.intelligenceportal.share;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.talrolia.intelligenceportal.activity.tool.onekeyshare.OnekeyShare;
import com.talrolia.intelligenceportal_jiangning.R;

/**
 * Shares what a screen offers through OnekeyShare. The key names the module being shared.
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
	 * Shares a module as the screen shows it: the app's name as the title and the screen's title
	 * bar text (its module name) as the text.
	 */
	public void shareStaticOper(Activity activity, String key) {
		String appName = activity.getString(R.string.app_name);
		String text = appName;
		View title = activity.findViewById(R.id.text_title);
		if (title instanceof TextView && ((TextView) title).getText().length() > 0) {
			text = ((TextView) title).getText().toString();
		}
		OnekeyShare share = new OnekeyShare();
		share.setNotification(R.drawable.icon, appName);
		share.setTitle(appName);
		share.setText(text);
		share.setSilent(false);
		share.show(activity);
	}

	/**
	 * Shares a page of the news site: its title, a line of its text and its address.
	 */
	public void shareNJZX(Activity activity, String key, String title, String content, String url) {
		OnekeyShare share = new OnekeyShare();
		share.setNotification(R.drawable.icon, activity.getString(R.string.app_name));
		share.setTitle(title);
		share.setTitleUrl(url);
		share.setText(content);
		share.setUrl(url);
		share.setSilent(false);
		share.show(activity);
	}
}
