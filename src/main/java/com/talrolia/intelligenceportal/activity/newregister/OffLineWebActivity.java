/*
 * Shows one web page in a WebView under a title. onCreate sets the layout, initRes binds the views
 * and sets the title from getPageTitle, and loadUrl configures the WebView and opens getPageUrl.
 * Subclasses change the page by overriding those two getters, which onCreate calls. A load error
 * hides the content and shows the linearNothing layout. Back walks the web history before closing
 * the screen.
 */
package com.talrolia.intelligenceportal.activity.newregister;

import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.constants.ConstRegister;
import com.talrolia.intelligenceportal_jiangning.R;

/**
 * 线下认证：显示线下注册网点说明页面 (ConstRegister.Offline_Register_Url)
 */
public class OffLineWebActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout btn_left;
	private TextView text_title;
	private WebView webView;
	private LinearLayout linearSomething;
	private LinearLayout linearNothing;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zmxyweb);
		// initRes must come first, because the client set up in loadUrl toggles linearNothing and
		// linearSomething, which initRes binds.
		initRes();
		loadUrl(getPageUrl());
	}

	/** 页面标题 */
	protected String getPageTitle() {
		return "线下认证";
	}

	/** 页面地址 */
	protected String getPageUrl() {
		return ConstRegister.Offline_Register_Url;
	}

	private void initRes() {
		text_title = (TextView) findViewById(R.id.text_title);
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		webView = (WebView) findViewById(R.id.webView);
		linearSomething = (LinearLayout) findViewById(R.id.linearSomething);
		linearNothing = (LinearLayout) findViewById(R.id.linearNothing);
		text_title.setText(getPageTitle());
		btn_left.setOnClickListener(this);
	}

	private void loadUrl(String url) {
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLoadWithOverviewMode(true);
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link loads in this same WebView. Returning true stops the system from
				// handing the link to another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				linearNothing.setVisibility(View.VISIBLE);
				linearSomething.setVisibility(View.GONE);
			}

			// SSL证书验证失败时取消加载
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				handler.cancel();
			}
		});
		webView.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// The title-bar button also comes here, so both back paths step through page history
		// first.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
