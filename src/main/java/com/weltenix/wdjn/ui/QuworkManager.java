/*
 * An activity whose WebView loads the URL passed in EXTRA_URL. The back arrow closes the page,
 * while the system back button first steps back through the web history.
 */
package com.weltenix.wdjn.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.weltenix.wdjn.R;

/**
 * Shows the secure chat app's introduction page (extra "url") when that app is not installed.
 */
public class QuworkManager extends Activity {
    public static final String EXTRA_URL = "url";
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qu_work_manager);
        findViewById(R.id.ic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mWebView = (WebView) findViewById(R.id.qu_work_web);
        // Giving the WebView a client keeps link navigation inside this view instead of handing it
        // to a browser.
        mWebView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra(EXTRA_URL);
        // Without the extra, the page stays blank.
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
