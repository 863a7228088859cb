/*
 * Shows a fixed mobile flight web page in a WebView, with zoom controls, a wide viewport, overview
 * mode, JavaScript and DOM storage enabled.
 */
package com.talrolia.intelligenceportal.activity.city.flight;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talrolia.intelligenceportal.BaseFragment;
import com.talrolia.intelligenceportal_jiangning.R;

public class FlightStatusWebFragment extends BaseFragment {

  WebView contentWebView;

	View root;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.webview, null);
		init();
		return root;
	}

	void init() {
		initView();
		// All settings are applied before loadUrl, so the first page already loads with them.
		WebSettings webSettings = contentWebView.getSettings();
		webSettings.setBuiltInZoomControls(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSaveFormData(true);
		webSettings.setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// an external browser.
		contentWebView.setWebViewClient(new WebViewClient());
		contentWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webSettings.setDomStorageEnabled(true);
		contentWebView.loadUrl("http://m.ctrip.com/webapp/flight");
	}

	void initView() {
		contentWebView = (WebView) root.findViewById(R.id.public_webview);
	}

}
