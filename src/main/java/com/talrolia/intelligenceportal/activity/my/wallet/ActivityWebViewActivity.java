/*
 * Shows a web page whose title and URL come from Intent extras. It catches links that contain the
 * pay or share markers. A pay link starts the payment screen with the arrears extras this activity
 * received, then closes it. A share link starts sharing with the given share key. Any other link
 * opens in the same WebView. When the WEBVIEW_PAY extra equals its own key, the page reloads every
 * refreshTime ms until onDestroy cancels it. Opening from the wallet ("FromWallet") makes both
 * back paths start BestoayActivity before finishing.
 */
package com.talrolia.intelligenceportal.activity.my.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.share.ShareUtil;
import com.talrolia.intelligenceportal_jiangning.R;

/**
 * 
 * 活动页面
 * 
 */

public class ActivityWebViewActivity extends BaseActivity {

	public static final String WEBVIEW_TITLE = "WEBVIEW_TITLE";
	public static final String WEBVIEW_URL = "WEBVIEW_URL";
	public static final String WEBVIEW_PAY = "WEBVIEW_PAY";
	public static final String TYPE_PAY = "type=jiaofei";
	public static final String TYPE_SHARE = "type=share";
	public static final String KEY_Share = "key_share";
	public static final String Arrearage_AgentCode="Arrearage_AgentCode";
	/**
	 * 10000 ms, so a payment page reloads every 10 seconds.
	 */
	public static final int refreshTime = 10000;// ms
	private WebView webView;
	private TextView text_title;
	private RelativeLayout btn_left;
	private String mTitle, webUrl, yzfName, yzfCode, yzfCallback, agentCode;
	public String shareKey, webViewPay;
	private Intent dataIntent;
	private WebSettings webSettings;
	private boolean isFromWallet;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_load);
		dataIntent = getIntent();
		mTitle = dataIntent.getStringExtra(WEBVIEW_TITLE);
		webUrl = dataIntent.getStringExtra(WEBVIEW_URL);
		shareKey = dataIntent.getStringExtra(KEY_Share);
		webViewPay = dataIntent.getStringExtra(WEBVIEW_PAY);
		agentCode = dataIntent.getStringExtra(Arrearage_AgentCode);
		yzfName = dataIntent.getStringExtra(ArrearageResultActivity.Arrearget_yzfName);
		yzfCode = dataIntent.getStringExtra(ArrearageResultActivity.Arrearge_yzfCode);
		yzfCallback = dataIntent.getStringExtra(ArrearageResultActivity.Arrearget_yzfCallback);
		isFromWallet = dataIntent.getBooleanExtra("FromWallet", false);
		initRes();
		setListener();
		// A null or empty URL leaves the WebView blank. The timed reload can still start below.
		if (webUrl != null && !"".equals(webUrl)) {
			loadUrl();
		}
		// 缴费页面定时重新加载
		if (webViewPay != null && webViewPay.equals(WEBVIEW_PAY)) {
			// The first reload runs refreshTime after creation; the runnable then schedules each
			// next one.
			timeHandler.postDelayed(runnable, refreshTime);

		}
	}

	private void setListener() {
		btn_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Matches onBackPressed, so the title-bar back button and the system back key both
				// lead back to the wallet screen when opened from it.
				if (isFromWallet) {
					Intent intent = new Intent(ActivityWebViewActivity.this, BestoayActivity.class);
					startActivity(intent);
				}
				finish();
			}
		});
	}

	@Override
	public void onBackPressed() {
		if (isFromWallet) {
			Intent intent = new Intent(ActivityWebViewActivity.this, BestoayActivity.class);
			startActivity(intent);
		}
		finish();
	}

	private void initRes() {
		webView = (WebView) findViewById(R.id.webview);
		text_title = (TextView) findViewById(R.id.text_title);
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		text_title.setText(mTitle);
	}

	/**
	 * 加载Url
	 */
	private void loadUrl() {
		// Runs again on every timed refresh. It applies the settings and client again and loads
		// the starting webUrl, not whatever page the user has moved to.
		webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(false);
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		webView.requestFocus();
		webView.loadUrl(webUrl);
		webView.setVerticalScrollBarEnabled(false);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The pay marker is checked before the share marker, so a URL with both opens
				// payment.
				if (url.contains(TYPE_PAY)) {
					Intent intent = new Intent(ActivityWebViewActivity.this, BestoayPayNewActivity.class);
					intent.putExtra(ArrearageResultActivity.Arrearage_Account,
							dataIntent.getStringExtra(ArrearageResultActivity.Arrearage_Account));
					intent.putExtra(ArrearageResultActivity.Arrearage_TransCode,
							dataIntent.getStringExtra(ArrearageResultActivity.Arrearage_TransCode));
					intent.putExtra(Arrearage_AgentCode, agentCode);
					intent.putExtra(ArrearageResultActivity.Arrearge_yzfCode, yzfCode);
					intent.putExtra(ArrearageResultActivity.Arrearget_yzfName, yzfName);
					intent.putExtra(ArrearageResultActivity.Arrearget_yzfCallback, yzfCallback);
					startActivity(intent);
					finish();
				} else if (url.contains(TYPE_SHARE)) {
					ShareUtil.getInstance().shareStaticOtherApp(ActivityWebViewActivity.this, shareKey);
				} else {
					view.loadUrl(url);
				}
				// Returning true means every link is handled here, including the plain ones loaded
				// by hand above.
				return true;
			}
		});
	}

	private Handler timeHandler = new Handler();
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Reloads and then schedules itself again, so refreshes go on until the callbacks are
			// removed.
			loadUrl();
			timeHandler.postDelayed(this, refreshTime);
		}
	};

	@Override
	protected void onDestroy() {
		// Removing the pending runnable stops reloads from reaching a destroyed WebView.
		timeHandler.removeCallbacks(runnable);
		super.onDestroy();
	}
}
