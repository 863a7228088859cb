/*
 * Shows a web page for points in a WebView, adding the user's current step count to the page URL
 * in encrypted form. onCreate reads the URL and step count from the launching Intent, encrypts the
 * count with AesUtil keyed by the user id, and appends it as a steps query parameter. It then
 * calls initRes to bind the views and loadUrl to set up and load the WebView, in that order. The
 * back key and the left title button both walk back through the WebView history, and finish the
 * activity only once there is no page left to go back to.
 */
package com.talrolia.intelligenceportal.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.utils.AesUtil;
import com.talrolia.intelligenceportal_jiangning.R;

// 设置-获取积分
public class GainGoalActivity extends BaseActivity
		implements View.OnClickListener {

	private TextView textTitle;
	private RelativeLayout btnLeft;
	private WebView webView;

	/**
	 * Step count passed in the "cursteps" extra; it is 0 when the extra is absent.
	 */
	private int curSteps;
	private WebSettings webSettings;
	private String url;

	public static final int GETGOAL_SUCCESS = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.getscore_webview);
		Intent intent = getIntent();
		// The "levelurl" extra must be present: if it is null, url.contains below throws.
		url = intent.getStringExtra("levelurl");
		curSteps = intent.getIntExtra("cursteps", 0);
		// url+step
		String keystr = AesUtil.encrypt(String.valueOf(curSteps), IpApplication.getInstance().getUserId_2());
		if (url.contains("?")) {
			url = url + "&steps=" + keystr;
		} else {
			url = url + "?steps=" + keystr;
		}
		// initRes must run first, because loadUrl uses webView, which is null until findViewById
		// assigns it.
		initRes();
		loadUrl();
	}

	private void loadUrl() {
		webSettings = webView.getSettings();//设置webView的环境
		webSettings.setJavaScriptEnabled(true);//支持js
		webSettings.setPluginState(WebSettings.PluginState.ON);//支持插件
		webSettings.setAllowFileAccess(true);//设置可以访问文件
		webSettings.setLoadWithOverviewMode(true);//缩放至屏幕的大小
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//支持通过JS打开新窗口

		webView.setWebChromeClient(new WebChromeClient());//辅助WebView处理Javascript的对话框

		webView.setWebViewClient((new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			}
		}));
		webView.loadUrl(url);
		// Page script reaches the object below under the name "android", e.g.
		// android.rnaRespCallBack(json).
		webView.addJavascriptInterface(new JavascriptInterface(this), "android");//设置参数


	}


	class JavascriptInterface {//JS与Android交互的时候要用到
		private final Activity context;


		//自定义的一个类，页面可以通过这个类与Android交互
		public JavascriptInterface(Activity context) {
			this.context = context;
		}

		/**
		 * On API 17 and later, script can call only methods that carry this annotation.
		 */
		@android.webkit.JavascriptInterface
		public void rnaRespCallBack(String jsonStr) {
		}

	}

	@Override
	public void onBackPressed() {
		//按返回键时处理
		if (webView.canGoBack())
			webView.goBack();
		else
			finish();
	}

	private void initRes() {
		textTitle = (TextView) findViewById(cn.jpush.client.android.R.id.text_title);
		btnLeft = (RelativeLayout) findViewById(R.id.btn_left);
		webView = (WebView) findViewById(R.id.webView);
		textTitle.setText("积分");
		btnLeft.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only btn_left is handled, and it behaves the same as onBackPressed.
		switch (v.getId()) {
		case R.id.btn_left:
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				GainGoalActivity.this.finish();
			}
			break;
		}
	}
}
