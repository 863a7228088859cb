package com.talrolia.intelligenceportal.activity.pronunciation;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信支付 (WeChat H5 pay). Loads the "url" extra with the paying page's address ("REFERER_KEY")
 * as Referer, as WeChat requires, hands the weixin:// link it leads to over to WeChat and closes.
 */
public class PayWebViewActivity extends BaseActivity {

	public static final String REFERER_KEY = "REFERER_KEY";

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_load);

		String url = getIntent().getStringExtra("url");
		String title = getIntent().getStringExtra("title");
		final String referer = getIntent().getStringExtra(REFERER_KEY);

		((TextView) findViewById(R.id.text_title)).setText(title == null ? "" : title);
		((RelativeLayout) findViewById(R.id.btn_left)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		webView = (WebView) findViewById(R.id.webview);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith("weixin://")) {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
						Toast.makeText(PayWebViewActivity.this, "请先安装微信", Toast.LENGTH_SHORT).show();
					}
					// The screen closes whether or not WeChat opened, so nothing here waits for
					// the payment result.
					finish();
					return true;
				}
				view.loadUrl(url, refererHeader(referer));
				return true;
			}
		});
		// With no url extra the WebView stays blank under the title.
		if (url != null) {
			webView.loadUrl(url, refererHeader(referer));
		}
	}

	private static Map<String, String> refererHeader(String referer) {
		Map<String, String> headers = new HashMap<String, String>();
		// A null referer gives an empty map, so the page loads with no extra header.
		if (referer != null) {
			headers.put("Referer", referer);
		}
		return headers;
	}
}
