/*
 * Shows a web page in a WebView with a title bar and a back button that always closes the screen.
 * onCreate reads the title, key and URL extras, wires the views, and then chooses a URL: the extra
 * if it is non-empty, else the application's config value for the key, else it finishes. loadUrl
 * sets up the WebView and a client that keeps navigation in place, shows an error panel on
 * failure, and closes the screen when a URL contains a result flag. onPostHandle handles a config
 * list returned with code 308 using the same lookup rule.
 */
package com.talrolia.intelligenceportal.activity.webviewload;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.model.city.config.Config;
import com.talrolia.intelligenceportal.model.city.config.ConfigList;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.HashMap;
import java.util.Map;

/**
 * WebView列表进行显示 南京附加功能
 */
public class WebViewMynjActivity extends BaseActivity {
	
	/**
	 * Extra names that callers use to pass the title, the config key and a direct address.
	 */
	public static final String  WEBVIEW_TITLE = "WEBVIEW_TITLE";
	public static final String  WEBVIEW_KEY = "WEBVIEW_KEY";
	public static final String  WEBVIEW_URL = "WEBVIEW_URL";
	
	private RelativeLayout btn_left;
	private RelativeLayout no_tip;
	private TextView text_title;
	private WebView webView;
	private WebSettings webSettings;
	
	/**
	 * Copied from the intent; webUrl is later replaced by the config value if the extra is null or
	 * empty.
	 */
	private String mTitle;
	private String mKey;
	private String webUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_load);
		Intent intent = getIntent();
		
		mTitle = intent.getStringExtra(WEBVIEW_TITLE);
		mKey = intent.getStringExtra(WEBVIEW_KEY);
		webUrl = intent.getStringExtra(WEBVIEW_URL);
		
		initRes();
		setListener();
		
		// For example, a missing WEBVIEW_URL leaves webUrl null, so the address is looked up by
		// mKey.
		if(webUrl != null && !"".equals(webUrl)){
			loadUrl();
		}else{
			// The key must exist and its value must be non-empty, otherwise sendConfig tries once
			// more and finishes on failure.
			if(IpApplication.configMap.containsKey(mKey) && !"".equals(IpApplication.configMap.get(mKey).getValue())){
				webUrl = IpApplication.configMap.get(mKey).getValue();
				loadUrl();
			}else{
				sendConfig();
			}
		}
	}

	private void setListener() {
		btn_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The back button closes the activity at once, without stepping back through the
				// WebView history.
				finish();
			}
		});
	}

	private void initRes() {
		webView = (WebView) findViewById(R.id.webview);
		text_title = (TextView) findViewById(R.id.text_title);
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		no_tip = (RelativeLayout) findViewById(R.id.no_tip);

		// 在没有网的情况下点击提示页面刷新
		no_tip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retries the current page; the next onPageStarted hides this panel.
				webView.reload();
			}
		});

		text_title.setText(mTitle);
	}

	/**
	 * 从配置中读取网址，没有则关闭页面
	 */
	private void sendConfig() {
        if(IpApplication.getInstance().configMap.containsKey(mKey) && !"".equals(IpApplication.getInstance().configMap.get(mKey).getValue())){
			webUrl = IpApplication.getInstance().configMap.get(mKey).getValue();
			loadUrl();
        } else {
			finish();
        }
    }
	
	@Override
	protected void onPostHandle(int what, Object obj, boolean result,
			int arg1) {
		if (result) {
			switch (what) {
			case 308:
				// Builds a key-to-config map from the list, where a duplicate key keeps the last
				// entry.
				ConfigList configList = (ConfigList) obj;
				Map<String, Config> configMap = new HashMap<String, Config>();
				if (configList.getAllConfig() != null && configList.getAllConfig().size() > 0) {
					int length = configList.getAllConfig().size();
					for (int  i = 0; i < length; i++) {
						Config config = configList.getAllConfig().get(i);
						configMap.put(config.getKey(), config);
					}
				}
				// A missing or empty value for mKey closes the screen instead of loading.
				if(configMap.containsKey(mKey) && !"".equals(configMap.get(mKey).getValue())){
					webUrl = configMap.get(mKey).getValue();
					loadUrl();
				}else{
					finish();
				}
				break;

			default:
				break;
			}
		} else {
			// For code 308, failure closes the screen, and other codes do nothing.
			switch (what) {
			case 308:
				finish();
				break;

			default:
				break;
			}
		}
	}
	
	/**
	 * 关于webview的 加载解析处理
	 */
	private void loadUrl() {

		// Configured before the load so the first request already has JavaScript enabled and
		// file-URL cross access disabled.
		webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setAllowFileAccessFromFileURLs(false);
		webSettings.setAllowUniversalAccessFromFileURLs(false);
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		webView.requestFocus();
		
		webView.loadUrl(webUrl);
		
		webView.setVerticalScrollBarEnabled(false);// 去掉右侧滚动条
		webView.setWebViewClient(new WebViewClient() {

			/*
			 * 在手机上当应用程序中的一个网页上的连接被单击时，Android 会启动另一个活动并显示链接指向的网页。
			 * 如果只是单击链接，则会出现此行为。
			 */
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true after loading the URL in place stops the link from leaving this
				// WebView.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap icon) {
				super.onPageStarted(view, url, icon);
				// Restores the page view on each start, undoing any earlier error state.
				no_tip.setVisibility(View.GONE);
				webView.setVisibility(View.VISIBLE);
				
				// Runs on each page start, so a URL carrying the result flag closes the screen.
				if (isCreditSesameClose(url)) {
					finish();
				}
			}

			/*
			 * 有网络，却无法进行浏览网页 出现错误时（如网站当掉了），显示提示页面
			 */
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Hides the WebView and shows the panel that reloads when tapped.
				no_tip.setVisibility(View.VISIBLE);
				webView.setVisibility(View.GONE);
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});

	}
	
	/**
	 * 判断是否关闭
	 * @param url
	 * @return
	 */
    public boolean isCreditSesameClose(String url) {
        // Worked example: "…?result=T&id=1" returns true, and so does "…?result=Fail" because it
        // contains "result=F", while "…?result=X" returns false.
        if (url.contains("result=F") || url.contains("result=T")) {
            return true;
        } else {
            return false;
        }
    }
}
