/*
 * Shows a full-screen web page whose address is the value of the reservation_notice_url config
 * entry. The address comes from the application's cached configMap if present; otherwise
 * onPostHandle scans the fetched config list for the same key. The refresh button is hidden, and
 * the back button closes the screen. Nothing loads if neither source holds the key or the request
 * fails.
 */
package com.talrolia.intelligenceportal.activity.city.newreservation;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.model.city.config.Config;
import com.talrolia.intelligenceportal.model.city.config.ConfigList;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.HashMap;
import java.util.Map;

public class ReservationNoticeActivity extends BaseActivity{

    private RelativeLayout layoutBack;
    private WebView webView;
    private RelativeLayout btnRefresh;
    private TextView textTitle;
    private RelativeLayout btnBack;
    private HttpManger http;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voice_web);
        initView();
    }

    private void initView() {
        // When the config is not cached in the application, this screen asks for it (308) and loads
        // the URL from the response arriving on mHandler.
        http = new HttpManger(this, mHandler);
        textTitle = (TextView) findViewById(cn.jpush.client.android.R.id.text_title);
        textTitle.setText("预约挂号");
        layoutBack = (RelativeLayout) findViewById(R.id.btn_left);
        webView = (WebView) findViewById(R.id.voice_webview);
        btnRefresh = (RelativeLayout) findViewById(R.id.btn_refresh);
        btnBack = (RelativeLayout) findViewById(R.id.btn_left);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btnRefresh.setVisibility(View.GONE);
        // JavaScript and file access are enabled for the loaded page. The plain WebViewClient
        // keeps link navigation inside this WebView instead of handing it to an external browser.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.setWebViewClient(new WebViewClient());

        // The URL loads at once if the config is already cached in the application. Otherwise the
        // config is requested and the page stays blank until the 308 response supplies it.
        if (IpApplication.getInstance().configMap.containsKey("reservation_notice_url")){
            loadUrl(IpApplication.getInstance().configMap.get("reservation_notice_url").getValue());
        } else {
            http.httpRequest(308, new HashMap<String, Object>());
        }
    }

    @Override
    protected void onPostHandle(int msgFlag, Object msg, boolean isSuccess, int state) {
        super.onPostHandle(msgFlag, msg, isSuccess, state);
        // A failed response gets only the base handling, so the page stays blank.
        if (isSuccess) {
            switch (msgFlag) {
                case 308:

                    ConfigList list = (ConfigList) msg;

                    // The key-to-config map built here lives only in this handler; it is not
                    // written back to the application's configMap.
                    Map<String, Config> map = new HashMap<String, Config>();
                    if (list.getAllConfig() != null && list.getAllConfig().size() > 0) {

                        int size = list.getAllConfig().size();
                        // When a key repeats in the response, the later entry overwrites the
                        // earlier one.
                        for (int i = 0; i < size; i++) {
                            Config conf = list.getAllConfig().get(i);
                            map.put(conf.getKey(), conf);
                        }
                        // If the key is absent from a non-empty list, no URL is loaded.
                        if (map.containsKey("reservation_notice_url")){
                            loadUrl(map.get("reservation_notice_url").getValue());

                        }


                    }

                    break;

                default:
                    break;
            }

        }

    }

    /**
     * Both the cached and the fetched address go through this single call.
     */
    private void loadUrl(String url) {
        webView.loadUrl(url);
    }
}
