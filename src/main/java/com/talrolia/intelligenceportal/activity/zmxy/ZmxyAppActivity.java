/*
 * Runs a Zhima face-verification flow from inside the app. onCreate reads the stored name and ID
 * number from ConstRegister. Unless it was launched through the app scheme, it requests an H5 URL
 * (reply 2995), passing this app's scheme as the return address, and shows that URL in the
 * WebView. When verification returns through that scheme, onNewIntent parses params and sign and
 * sends a result request (reply 2997). The result string is then posted as a Message to the
 * handler stored in ConstRegister, and the activity closes.
 */
package com.talrolia.intelligenceportal.activity.zmxy;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.constants.ConstRegister;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal.zmxy.ZmxyUtil;
import com.talrolia.intelligenceportal_jiangning.R;

import org.json.JSONObject;

/**
 * 芝麻应用
 */
public class ZmxyAppActivity extends BaseActivity implements View.OnClickListener {

    private TextView text_title;
    private RelativeLayout btn_left;
    private WebView webView;
    private WebSettings webSettings;
    /**
     * Visible while the page loads normally.
     */
    private LinearLayout linearSomething; // 正常显示
    /**
     * Shown in place of the page after a load error.
     */
    private LinearLayout linearNothing; // 异常显示

    private String userName;
    private String idNumber;
    private String params = "";
    private String sign = "";

    private HttpManger httpManger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zmxyweb);
        // Created before initRes because sendZmxyUrlAPP uses it. sendZmxyResult later replaces it
        // with a new instance.
        httpManger = new HttpManger(this, mHandler, this);
        initRes();

        userName = ConstRegister.getInstance(this).getZmxyName();
        idNumber = ConstRegister.getInstance(this).getZmxyIdNumber();
        // Starts the URL request only when the launch intent is not the return scheme. onCreate
        // itself never calls dealScheme; only onNewIntent does.
        if (!ZmxyUtil.getInstance().getZmxySchemeApp().equals(getIntent().getScheme())) {
            sendZmxyUrlAPP();
        }
    }

    private void initRes() {
        text_title = (TextView) findViewById(R.id.text_title);
        btn_left = (RelativeLayout) findViewById(R.id.btn_left);
        webView = (WebView) findViewById(R.id.webView);
        linearSomething = (LinearLayout) findViewById(R.id.linearSomething);
        linearNothing = (LinearLayout) findViewById(R.id.linearNothing);

        text_title.setText("人脸识别");
        btn_left.setOnClickListener(this);
    }

    /**
     * 获取scheme页面从front进来
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that dealScheme reads its data string.
        setIntent(intent);

        // Only a return through the app scheme triggers the result request. Other intents are
        // ignored.
        if (ZmxyUtil.getInstance().getZmxySchemeApp().equals(getIntent().getScheme())) {
            dealScheme();
        }
    }

    private void dealScheme() {
        String data = getIntent().getDataString();
        getZmxySchemeParams(data);

        sendZmxyResult();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_left:
            finish();
            break;
        default:
            break;
        }
    }

    /**
     * 加载Url
     * 
     * @param zmurl
     */
    private void loadUrl(String zmurl) {
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 支持通过js打开新窗口

        webView.setWebChromeClient(new WebChromeClient());

        webView.loadUrl(zmurl);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Leaving the app closes this screen. Any other URL loads in place, and returning
                // true keeps it in this WebView.
                if (ZmxyUtil.getInstance().intentOutApp(ZmxyAppActivity.this, url)) {
                    ZmxyAppActivity.this.finish();
                } else {
                    // 最开始的url会触发
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                linearNothing.setVisibility(View.VISIBLE);
                linearSomething.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // On an SSL error the load is cancelled rather than continued.
                handler.cancel();
            }
        });
    }

    /**
     * 解码参数 不走认证中心 反扫回到scheme
     */
    private void getZmxySchemeParams(String data) {
        // The prefix ends with "?"; the parser returns params at index 0 and sign at index 1.
        String zmxyScheme = ZmxyUtil.getInstance().getZmxySchemeApp() + "://?";
        String[] zmxySchemeParams = ZmxyUtil.getInstance().getZmxySchemeParams(data, zmxyScheme);
        params = zmxySchemeParams[0];
        sign = zmxySchemeParams[1];
    }

    /**
     * 请求h5
     */
    private void sendZmxyUrlAPP() {
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
        // Sends the stored name, ID number and this app's scheme prefix. The reply arrives as code
        // 2995.
        ZmxyUtil.getInstance().sendZmxyUrlAPP(httpManger, userName, idNumber, ZmxyUtil.getInstance().getZmxySchemeApp() + "://");
    }

    /**
     * 请求结果 反扫
     */
    private void sendZmxyResult() {
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
        httpManger = new HttpManger(this, mHandler, this);
        // Sends an empty OEM id and the flag "0" along with the parsed sign and params.
        ZmxyUtil.getInstance().sendZmxyResult(httpManger, "", "0", sign, params);
    }

    /**
     * 成功失败回调
     */
    @Override
    protected void onPostHandle(int what, Object obj, boolean result, int arg1, String message) {
        super.onPostHandle(what, obj, result, arg1, message);

        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }

        if (result) {
            switch (what) {
            case 2995:
                JSONObject object = (JSONObject) obj;
                // optString gives "" when "url" is absent.
                String url = object.optString("url");
                loadUrl(url);
                break;
            case 2997:
                JSONObject object2 = (JSONObject) obj;
                String resultString = object2.optString("result");
                // Passes the result string to the stored handler with what = 0, then closes this
                // screen.
                Message msg = new Message();
                msg.what = 0;
                msg.obj = resultString;
                ConstRegister.getInstance(this).getZmxyHandler().sendMessage(msg);
                finish();
                break;
            default:
                break;
            }
        } else {
            // Shows the server's message if it is non-empty, and otherwise a general network
            // error.
            if (message != null && !"".equals(message)) {
                ToastUtils.makeText(this, message, Toast.LENGTH_LONG).show();
            } else {
                NetworkUtils.showNetWorkError(this);
            }
        }
    }
}
