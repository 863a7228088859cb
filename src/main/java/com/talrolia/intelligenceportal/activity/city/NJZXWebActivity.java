/*
 * Shows a web page whose URL and title come from intent extras, with navigation handled by a
 * WebViewStack. Link clicks not ending in "type=tab" are pushed onto the stack, which returns the
 * WebView that becomes current; "type=tab" links load in place. Each page start calls getData,
 * which uses the URL to decide whether the share icon is visible, then fetches the page's title
 * and content on a background thread for the share action. The title-bar back button and the back
 * key both go through historyBack, which steps back through the stack or finishes the activity.
 */
package com.talrolia.intelligenceportal.activity.city;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.share.ShareUtil;
import com.talrolia.intelligenceportal.utils.WebViewStack;
import com.talrolia.intelligenceportal_jiangning.R;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class NJZXWebActivity extends BaseActivity {
    /**
     * Reassigned by stack.push and stack.historyBack, so it always refers to the current view; the
     * click listeners read it at click time rather than capturing it.
     */
    private WebView webView;

    private RelativeLayout butRefresh;
    private RelativeLayout butBack;
    private String title;
    private String mUrl;
    private TextView textTitle;
    private RelativeLayout no_tip;
    private WebViewStack stack;

    private ImageView imgShare;
    /**
     * Written by the background thread in getData and read by the share click; spTitle stays null
     * until a fetch succeeds.
     */
    private String[] spTitle;
    private String userContent;
    private String userUrl;

    private RelativeLayout waitLay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voice_web_new);
        mUrl = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        // Falls back to a default title when the extra is missing or empty.
        if (title == null || title.equals("")) {
            title = "智能语音";
        }
        imgShare = (ImageView) findViewById(R.id.imgShare);
        webView = (WebView) findViewById(R.id.voice_webview);
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        // 2 = no cache
        ws.setCacheMode(2);
        // The same client is set on the first view and passed to the WebViewStack below.
        WebViewClient webChromeClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true in both branches keeps the view from loading the URL itself;
                // either the stack or loadUrl handles it.
                if (!url.endsWith("type=tab")) {
                    webView = stack.push(url);
                } else {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Runs on every page start, including tab loads and reloads, so share visibility
                // and share data follow the page being loaded.
                getData(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                waitLay.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // On error, the page is hidden and the no-network tip is shown; the refresh button
                // reverses this.
                no_tip.setVisibility(View.VISIBLE);
                waitLay.setVisibility(View.GONE);
                webView.setVisibility(View.GONE);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        };
        webView.setWebViewClient(webChromeClient);
        // The stack has to exist before any link is clicked, because shouldOverrideUrlLoading uses
        // it.
        stack = new WebViewStack(webView, webChromeClient);
        webView.loadUrl(mUrl);
        butRefresh = (RelativeLayout) findViewById(R.id.btn_refresh);
        butBack = (RelativeLayout) findViewById(R.id.btn_left);
        textTitle = (TextView) findViewById(R.id.text_title);
        no_tip = (RelativeLayout) findViewById(R.id.no_tip);
        waitLay = (RelativeLayout) findViewById(R.id.wait_lay);
        waitLay.setVisibility(View.VISIBLE);
        butRefresh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Refresh clears the error state, shows the current view again and reloads it with
                // the spinner visible.
                no_tip.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                webView.reload();
                waitLay.setVisibility(View.VISIBLE);
            }
        });
        butBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                historyBack();
            }
        });
        textTitle.setText(title);

        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // page data is loaded in the background and may not be ready yet
                if (spTitle == null) {
                    return;
                }
                // Shares the first space-separated part of the page title, the shortened content
                // and the page URL under "csbmtsweb".
                ShareUtil.getInstance().shareNJZX(NJZXWebActivity.this, "csbmtsweb", spTitle[0], userContent,
                        userUrl);
            }
        });
    }


    private void historyBack() {
        try {
            // Steps back only when the stack has history and the current page is not a "type=tab"
            // page; otherwise the activity finishes. The share icon is hidden on each step back.
            // Any exception also finishes the activity.
            if (stack.canHistoryBack() && !webView.getUrl().endsWith("type=tab")) {
                imgShare.setVisibility(View.GONE);
                webView = this.stack.historyBack();
            } else {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }


    @Override
    public void onBackPressed() {
        historyBack();
    }

    private void getData(final String tempUrl) {
        // The text before ".html" is split on "/", and its last segment is split on "_". For
        // example, ".../a/x_y_z.html?k=1" gives "x_y_z", which has 3 parts, so the icon is shown
        // and a fetch starts; ".../index.html" gives 1 part, so the icon is hidden.
        String[] split1 = tempUrl.split("\\.html");
        String[] split2 = split1[0].split("/");

        int length = split2[split2.length - 1].split("_").length;

        if (length != 3) {
            imgShare.setVisibility(View.GONE);
            return;
        }

        imgShare.setVisibility(View.VISIBLE);

        // Jsoup does blocking network I/O, which Android forbids on the main thread. The fields
        // are written from this thread and read by the share click. spTitle is null until a fetch
        // succeeds, and an IOException clears it so no earlier page is shared.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Document document = Jsoup.connect(tempUrl).get();
                    Elements elementsByClass = document.getElementsByClass("main_title");
                    String text = elementsByClass.text();

                    Elements contentElements = document.getElementsByClass("main_content");
                    String content = contentElements.text();

                    // Splitting on spaces means spTitle[0] is the title text up to its first
                    // space.
                    spTitle = text.split(" ");

                    // Content longer than 40 characters is cut to its first 40; shorter text is
                    // kept whole.
                    userContent = content.length() > 40 ? content.substring(0, 40) : content;
                    userUrl = tempUrl;

                } catch (IOException e) {
                    spTitle = null;
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
