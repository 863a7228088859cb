/*
 * Shows one web page with a retry view. onCreate reads the title and url extras, binds the views
 * and sets up the WebView in initWebView. It then loads the page, or shows no_tip at once when the
 * url is null or empty. The client switches between the two views: each page start shows the
 * WebView, a load error shows no_tip, and tapping no_tip reloads. Subclasses reach these views and
 * values through the protected fields.
 */
package com.talrolia.intelligenceportal.activity.pronunciation;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal_jiangning.R;

/**
 * 网页. Shows the page of the "url" extra under the "title" extra; links open in the same view and
 * back walks the page history before closing.
 */
public class WebActivity extends BaseActivity {

	protected RelativeLayout btn_left;
	protected RelativeLayout no_tip;
	protected TextView text_title;
	protected WebView webView;

	protected String mTitle;
	protected String webUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_load);

		mTitle = getIntent().getStringExtra("title");
		webUrl = getIntent().getStringExtra("url");

		webView = (WebView) findViewById(R.id.webview);
		text_title = (TextView) findViewById(R.id.text_title);
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		no_tip = (RelativeLayout) findViewById(R.id.no_tip);

		text_title.setText(mTitle == null ? "" : mTitle);
		btn_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// 在没有网的情况下点击提示页面刷新
		no_tip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				webView.reload();
			}
		});

		initWebView();
		if (webUrl != null && !"".equals(webUrl)) {
			webView.loadUrl(webUrl);
		} else {
			no_tip.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
		}
	}

	private void initWebView() {
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setAllowFileAccess(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap icon) {
				super.onPageStarted(view, url, icon);
				// Each page start hides no_tip, so a retry that succeeds brings the page back into
				// view.
				no_tip.setVisibility(View.GONE);
				webView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				no_tip.setVisibility(View.VISIBLE);
				webView.setVisibility(View.GONE);
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
	}

	@Override
	public void onBackPressed() {
		// The title-bar button calls this method too, so both back paths walk the page history
		// first.
		if (webView != null && webView.canGoBack()) {// 返回上个网页
			webView.goBack();
		} else {
			finish();
		}
	}
}
