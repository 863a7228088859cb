/*
 * Runs an in-app face verification step during registration. On a normal launch it asks the server
 * for a verification URL and loads it in a WebView. The external flow returns by starting this
 * activity again with a custom scheme; onNewIntent then pulls params and sign from that URI and
 * posts the result. Replies come back through onPostHandle by request code. Code 2995 loads the
 * URL; code 2997 with result "0" sends a phone request and opens RegisterOnLineThirdActivity, then
 * the page closes.
 */
package com.talrolia.intelligenceportal.activity.newregister;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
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
import com.talrolia.intelligenceportal.utils.flow.FlowLine;
import com.talrolia.intelligenceportal.utils.flow.FlowLineMessage;
import com.talrolia.intelligenceportal.zmxy.ZmxyUtil;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
* @Title: ZmxyRegisterActivity.java
* @Package com.talrolia.intelligenceportal.activity.newregister
* @Description: 芝麻信用
*/
public class ZmxyRegisterActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout btn_left;
	private TextView text_title;
	private WebView webView;
	private WebSettings webSettings;
	private RelativeLayout relate;
	private LinearLayout linearSomething;
	private LinearLayout linearNothing;

	private HttpManger httpManger;
	private String zmxyUrl;

	private String userName;
	private String idNumber;
	private int registerType;
	private String registerTel;
	private String registerBindType;

	private String params = "", sign = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zmxywebregister);
		initRes();

		httpManger = new HttpManger(this, mHandler, this);
		// Registration details are read once here and reused for the later phone request and the
		// next screen's extras.
		userName = ConstRegister.getInstance(this).getUserName();
		idNumber = ConstRegister.getInstance(this).getIdNumber();
		registerType = ConstRegister.getInstance(this).getRegisterType();
		registerTel = ConstRegister.getInstance(this).getRegisterTel();
		registerBindType = ConstRegister.getInstance(this).getBindType();

		// When started by the callback scheme, onCreate skips the URL request; the callback itself
		// is handled only in onNewIntent.
		if (!ZmxyUtil.getInstance().getZmxySchemeRegister().equals(getIntent().getScheme())) {
			sendZmxyUrlAPP();
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Without setIntent, getIntent would still return the intent that first started the
		// activity.
		setIntent(intent);
		if (ZmxyUtil.getInstance().getZmxySchemeRegister().equals(getIntent().getScheme())) {
			getZmxySchemeParams(getIntent().getDataString());
			sendZmxyResult();
		}
	}

	private void initRes() {
		// The title id comes from a different library's R class.
		text_title = (TextView) findViewById(cn.jpush.client.android.R.id.text_title);
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		relate = (RelativeLayout) findViewById(R.id.relate);
		webView = (WebView) findViewById(R.id.webView);
		linearSomething = (LinearLayout) findViewById(R.id.linearSomething);
		linearNothing = (LinearLayout) findViewById(R.id.linearNothing);
		text_title.setText("人脸识别认证");

		relate.addView(FlowLine.getView(this, 3, 1, FlowLineMessage.getInstance().getChinaUniconMessage()));

		btn_left.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btn_left) {
			finish();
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
		webView.loadUrl(zmxyUrl);
		// Returning true in every case means the WebView never loads a URL by itself: ZmxyUtil
		// either hands the URL off outside the app, and then the page closes, or it is loaded in
		// this view.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (ZmxyUtil.getInstance().intentOutApp(ZmxyRegisterActivity.this, url)) {
					finish();
				} else {
					view.loadUrl(url);
				}
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// Any load error swaps the page for the empty-state layout.
				linearNothing.setVisibility(View.VISIBLE);
				linearSomething.setVisibility(View.GONE);
			}

			@SuppressLint("NewApi")
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Any SSL error cancels the load.
				handler.cancel();
			}
		});
	}

	private void sendZmxyUrlAPP() {
		// The progress dialog opened here is closed in onPostHandle when any reply arrives.
		if ((null != mPopupDialog) && (!mPopupDialog.isShowing())) {
			mPopupDialog.show();
		}
		// The return address given is the callback scheme with "://", which brings the flow back
		// through onNewIntent.
		ZmxyUtil.getInstance().sendZmxyUrlAPP(httpManger, userName, idNumber, ZmxyUtil.getInstance().getZmxySchemeRegister() + "://");
	}

	private void sendZmxyResult() {
		if ((null != mPopupDialog) && (!mPopupDialog.isShowing())) {
			mPopupDialog.show();
		}
		httpManger = new HttpManger(this, mHandler, this);
		ZmxyUtil.getInstance().sendZmxyResult(httpManger, "", "0", sign, params);
	}

	private void getZmxySchemeParams(String dataString) {
		// The scheme prefix with "://?" is passed so that the query holding params and sign can be
		// split off; element 0 is params and element 1 is sign.
		String url = ZmxyUtil.getInstance().getZmxySchemeRegister() + "://?";
		String[] strRes = ZmxyUtil.getInstance().getZmxySchemeParams(dataString, url);
		params = strRes[0];
		sign = strRes[1];
	}

	private void sendMessage(String phone, String bindType) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("phone", phone);
		map.put("bindType", bindType);
		// Sent through httpManger as request code 503 with phone and bindType.
		httpManger.httpRequest(503, map);
	}

	@Override
	protected void onPostHandle(int what, Object obj, boolean success, int errorCode, String errorMessage) {
		super.onPostHandle(what, obj, success, errorCode, errorMessage);
		if ((null != mPopupDialog) && (mPopupDialog.isShowing())) {
			mPopupDialog.dismiss();
		}
		if (success) {// 接口调用成功执行的操作
			switch (what) {
				case 2995:
					// The verification URL is read from the "url" field and only then loaded into
					// the WebView.
					zmxyUrl = ((JSONObject) obj).optString("url");
					loadUrl();
					break;
				case 2997:// 注册回调
					// 调用发送短信方法
					if ("0".equals(((JSONObject) obj).optString("result"))) {
						sendMessage(registerTel, registerBindType);
						Intent stepThird = new Intent(this, RegisterOnLineThirdActivity.class);
						stepThird.putExtra("register_type", registerType);
						stepThird.putExtra("register_tel", registerTel);
						stepThird.putExtra("register_bind_type", registerBindType);
						startActivity(stepThird);
					}
					finish();
					break;

				default:
					break;
			}
		} else {// 接口调用失败执行的操作
			// An empty or null server message falls back to the generic network error.
			if ((errorMessage != null) && (!"".equals(errorMessage))) {
				ToastUtils.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
			} else {
				NetworkUtils.showNetWorkError(this);
			}
		}
	}

}
