/*
 * Opens a recharge page in a WebView. loadUrl turns on JavaScript and related settings, then POSTs
 * a form to a server page built from the URL prefix and Wallet_JSP. The form carries the user's
 * phone number, a fixed amount and a return address. The back button finishes the activity.
 */
package com.talrolia.intelligenceportal.activity.my.wallet;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.constants.Constants;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal_jiangning.R;

import java.io.UnsupportedEncodingException;

public class WalletRechargeActivty extends BaseActivity implements View.OnClickListener {
	private RelativeLayout btn_left;
	private TextView text_title;
	private WebView webView;
	private HttpManger httpManger;
	/**
	 * Sent as jumpUrl in the POST body.
	 */
	public static final String Wallet_jumpUrl="http://www.baidu.com";
	/**
	 * The trailing question mark stays in the request URL, while the parameters travel in the POST
	 * body, not the query string.
	 */
	public static final String Wallet_JSP="jsp/epay/rechargeJump.jsp?";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallet_recharge);
		httpManger = new HttpManger(this, mHandler, this);
		initRes();
		loadUrl();
		
	}

	/**
	 * 初始化资源
	 */
	private void initRes() {
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		text_title = (TextView) findViewById(R.id.text_title);
		webView = (WebView)findViewById(R.id.webView);
		text_title.setText("翼支付充值");
		btn_left.setOnClickListener(this);
	}

	/**
	 * 按钮事件
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btn_left://返回
			finish();
			break;
		}
	}
	
	private void loadUrl(){
		WebSettings webSettings = webView.getSettings();  
		webSettings.setJavaScriptEnabled(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setAllowFileAccess(true);
		webSettings.setLoadWithOverviewMode(true);//页面适应屏幕
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);  
		
		// post queues the Runnable on the main thread, so it runs after onCreate returns. By then
		// the WebViewClient set below is already installed when the page loads.
		webView.post(new Runnable() {
            // Built when the Runnable is created, so the phone number is read during loadUrl. The
            // amount is fixed at 1.
            String retParam = "mobile="+IpApplication.getInstance().getTelPhone()+"&amount=1"+"&jumpUrl="+Wallet_jumpUrl;

            @Override
            public void run() {
                try {
                	// postUrl takes the form body as bytes. Java always supports UTF-8, so the
                	// catch below is not expected to run.
                	webView.postUrl(Constants.URLPRE+ Wallet_JSP, retParam.getBytes("utf-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
               
            }
        });
		
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				System.out.println("url = "+url);
				// Returning false lets the WebView follow links and redirects from the page itself;
				// the URL is also logged.
				return false;
			}
		});
	}

}
