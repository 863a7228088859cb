/*
 * Hands personal fields to a web authorization page and returns the user's choice to the app that
 * launched this screen. The launching Intent supplies name, mobile and ID-number values, each with
 * a status code, plus a callback scheme. These are built into JSON, URL-encoded, AES-encrypted
 * with AesUtil and POSTed to a login page shown in a WebView. The page answers by navigating to
 * marker URLs. A cancel marker closes the screen. A grant marker carries an encrypted reply, which
 * callBack turns into an encrypted URI sent to the callback scheme.
 */
package com.talrolia.intelligenceportal_extends.authority;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 相关载入授权的webview
 */
public class AuthorityWebView extends BaseActivity implements View.OnClickListener {

    /**
     * This marker is a prefix of BTN_AUTHORITY_CANCEL, so every cancel URL also contains it;
     * shouldOverrideUrlLoading therefore checks the cancel marker first.
     */
    public static final String BTN_AUTHORITY = "mynj_authority";
    public static final String BTN_AUTHORITY_CANCEL = "mynj_authority_cancel";
    /**
     * Only VALUE_NECESSARY is compared in this class, against the statuses in the decrypted reply.
     */
    public static final String VALUE_NECESSARY = "1";//1 必须,
    public static final String VALUE_OPTIONAL = "2";//2 可选

    private RelativeLayout btn_left;
    /**
     * Filled by intiData from Intent extras; a missing extra leaves null, which callBack
     * concatenates as the text "null".
     */
    private String nameStatus, mobileStatus, idNumStatus;
    private String nameValue, mobileValue, idNumValue;
    private String callBackScheme;
    private TextView text_title;
    private WebView webView;
    private WebSettings webSettings;
    private String url;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.authority_webview);
        // Must run before loadUrl, because parseParam reads the fields set here.
        intiData();
        btn_left = (RelativeLayout) findViewById(R.id.btn_left);
        text_title = (TextView) findViewById(R.id.text_title);
        webView = (WebView) findViewById(R.id.webView);
        text_title.setText("网页授权");
        btn_left.setOnClickListener(this);
        // Target of the POST in postHttps; callBack declares its own local url that shadows this
        // field.
        url = "http://203.0.113.10:10036/authorization/login";
        loadUrl();
    }

    private void intiData() {
        Intent intent = getIntent();
        nameStatus = intent.getStringExtra("mynjNameStatus");
        mobileStatus = intent.getStringExtra("mynjMobileStatus");
        idNumStatus = intent.getStringExtra("mynjIdNumberStatus");
        nameValue = intent.getStringExtra("mynjNameValue");
        mobileValue = intent.getStringExtra("mynjMobileValue");
        idNumValue = intent.getStringExtra("mynjIdNumber");
        callBackScheme = intent.getStringExtra("callBackScheme");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
        }
    }

    private void loadUrl() {
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after either marker keeps the WebView from loading that URL;
                // other URLs return false and load normally.
                if (url.contains(BTN_AUTHORITY_CANCEL)) {
                    finish();
                } else if (url.contains(BTN_AUTHORITY)) {
                    // Takes the text after the first "authority=": for example,
                    // "...mynj_authority?authority=XYZ" gives "XYZ". A URL without that text
                    // yields a one-element array, and str[1] then throws
                    // ArrayIndexOutOfBoundsException.
                    String[] str = url.split("authority=");
                    callBack(str[1]);
                } else {
                    return false;
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling the handler stops the page load whenever the certificate check fails.
                handler.cancel();
            }
        });
        postHttps();
    }


    private void postHttps() {
        // Posting defers the request to the view's message queue, so it runs on the UI thread
        // after setup.
        webView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The body is built in four steps: parseParam JSON, then URL-encoded as UTF-8,
                    // then AES-encrypted, then converted to UTF-8 bytes.
                    webView.postUrl(url, AesUtil.encrypt(URLEncoder.encode(parseParam(), "utf-8"), "PLACEHOLDER_AES_KEY").getBytes("utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Produces
     * {"authority":{"mynjName":{"status":..,"value":..},"mynjMobile":{..},"mynjIdNumber":{..}}}.
     */
    private String parseParam() {
        JSONObject root = new JSONObject();
        JSONObject authority = new JSONObject();
        JSONObject mynjName = new JSONObject();
        JSONObject mynjMobile = new JSONObject();
        JSONObject mynjIdNumber = new JSONObject();
        try {
            mynjName.put("status", nameStatus);
            mynjName.put("value", nameValue);
            authority.put("mynjName", mynjName);
            mynjMobile.put("status", mobileStatus);
            mynjMobile.put("value", mobileValue);
            authority.put("mynjMobile", mynjMobile);
            mynjIdNumber.put("status", idNumStatus);
            mynjIdNumber.put("value", idNumValue);
            authority.put("mynjIdNumber", mynjIdNumber);
            root.put("authority", authority);
            return root.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only when a put throws JSONException.
        return null;
    }

    private void callBack(String data) {
        try {
            JSONObject dataJson = new JSONObject(AesUtil.decrypt(data, "PLACEHOLDER_AES_KEY"));
            String params = "";
            // opt returns an Object, so only the string "1" matches; a numeric 1 in the reply
            // would not.
            if (VALUE_NECESSARY.equals(dataJson.opt("mynjNameStatus"))) {
                params = "mynjName=" + nameValue;
            }
            if (VALUE_NECESSARY.equals(dataJson.opt("mynjMobileStatus"))) {
                // "&" is added only when a field is already present. For example, if name and ID
                // are necessary, the result is "mynjName=A&mynjIdNumber=C"; if only mobile is
                // necessary, it is "mynjMobile=B".
                if (!"".equals(params)) {
                    params = params + "&mynjMobile=" + mobileValue;
                } else {
                    params = params + "mynjMobile=" + mobileValue;
                }
            }
            if (VALUE_NECESSARY.equals(dataJson.opt("mynjIdNumberStatus"))) {
                if (!"".equals(params)) {
                    params = params + "&mynjIdNumber=" + idNumValue;
                } else {
                    params = params + "mynjIdNumber=" + idNumValue;
                }
            }
            String url = callBackScheme + "://" + AesUtil.encrypt(URLEncoder.encode(params, "utf-8"),"PLACEHOLDER_AES_KEY");//URL
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException ex) {

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after success and after every caught exception, including when no app handles the
        // scheme, so the screen always closes along with the activities cleared through
        // IpApplication.
        IpApplication.getInstance().removeALLActivity();
        finish();
    }
}
