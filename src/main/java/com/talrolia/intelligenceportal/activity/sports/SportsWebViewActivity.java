/*
 * Shows a single web page whose title and address arrive as the intent extras "title" and "url".
 * The page loads only when the address is non-empty. The back button steps back through WebView
 * history before it closes the screen. A load error swaps the WebView for a tip panel that reloads
 * on tap, and each page start swaps them back.
 */
package com.talrolia.intelligenceportal.activity.sports;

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
import com.talrolia.intelligenceportal_jiangning.R;

public class SportsWebViewActivity extends BaseActivity {
    private WebView webView;
    private String webUrl,mTitle;
    private TextView text_title;
    private RelativeLayout btn_left;
    private WebSettings webSettings;
    private RelativeLayout no_tip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_load);

        Intent intent = getIntent();
        // The extras are read before initRes because initRes writes mTitle into the title bar.
        mTitle = intent.getStringExtra("title");
        webUrl = intent.getStringExtra("url");
        initRes();
        setListener();

        // With a null or empty url nothing is loaded and no WebViewClient is installed.
        if(webUrl != null && !"".equals(webUrl)){
            loadUrl();
        }
    }

    private void setListener(){
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back walks the WebView history first and finishes only when no earlier page
                // remains.
                if(webView.canGoBack()){
                    webView.goBack();

                }else{
                    finish();
                }
            }
        });
    }

    private void initRes(){
        webView = (WebView) findViewById(R.id.webview);
        text_title = (TextView) findViewById(R.id.text_title);
        btn_left = (RelativeLayout) findViewById(R.id.btn_left);
        no_tip=(RelativeLayout)findViewById(R.id.no_tip);
        no_tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the tip panel retries the current page; onPageStarted then hides the
                // panel again.
                webView.reload();
            }
        });
        text_title.setSelected(true);
        text_title.setText(mTitle);

    }

    /**
     * 加载页面
     */
    private void loadUrl(){
        webSettings = webView.getSettings();
        //如果访问的页面中有Javascript，则webview必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
        // File access is turned off for page content.
        webSettings.setAllowFileAccess(false);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webView.requestFocus();
        webView.loadUrl(webUrl);
        //取消滚动条
        webView.setVerticalScrollBarEnabled(false);

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器
                view.loadUrl(url);
                // Loading the URL in the same view and returning true keeps every link inside this
                // WebView instead of handing it to another app.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                no_tip.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                // Any page whose URL contains "result=F" or "result=T" ends the activity as soon
                // as it starts loading.
                if (isCreditSesameClose(url)) {
                    finish();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // This callback form receives an error code and a description, and it toggles
                // visibility between the tip panel and the WebView.
                no_tip.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
    }
    public boolean isCreditSesameClose(String url) {
        // Plain substring matching, so the marker counts anywhere in the URL, such as a query like
        // "?a=1&result=T&b=2".
        return url.contains("result=F") || url.contains("result=T");
    }
}
