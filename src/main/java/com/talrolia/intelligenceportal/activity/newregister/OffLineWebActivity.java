package com.talrolia.intelligenceportal.activity.newregister;

import android.os.Bundle;

import com.talrolia.intelligenceportal.activity.webviewload.WebViewLoadActivity;

/**
 * 线下认证: the page that tells how to register at a service counter. Its address is the
 * configuration value "offline_auth_url"; without one the screen closes, as WebViewLoadActivity
 * does for any missing address.
 */
public class OffLineWebActivity extends WebViewLoadActivity {

	public static final String CONFIG_KEY = "offline_auth_url";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (!getIntent().hasExtra(WEBVIEW_KEY)) {
			getIntent().putExtra(WEBVIEW_TITLE, "线下认证");
			getIntent().putExtra(WEBVIEW_KEY, CONFIG_KEY);
		}
		super.onCreate(savedInstanceState);
	}
}
