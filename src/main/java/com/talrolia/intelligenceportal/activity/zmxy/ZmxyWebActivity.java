/*
 * Runs the face-recognition web flow inside a WebView. On a normal launch, onCreate parses oemId
 * and param from the HTML content passed in the intent and saves oemId in ConstRegister. It then
 * requests a page URL, and onPostHandle opens the URL returned under code 2996. Links the page
 * opens either leave the app, which closes this screen, or load in the same view. When the return
 * scheme re-enters through onNewIntent, params and sign are parsed and reported with the saved
 * oemId. Under code 2997 the result string goes to the handler held by ConstRegister before the
 * screen finishes.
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

public class ZmxyWebActivity extends BaseActivity implements View.OnClickListener{

	private RelativeLayout btn_left;
	private TextView text_title;
	private WebView webView;
	private WebSettings webSettings;
	
	private LinearLayout linearSomething;
	private LinearLayout linearNothing;
	private HttpManger httpManger;
	private String htmlContent;
	
	/**
	 * These four start empty and are overwritten only from the arrays that ZmxyUtil returns when
	 * the content or the return data is parsed.
	 */
	private String oemId = "";
	private String param = "";
	private String params = "";
	private String sign = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zmxyweb);
		
		httpManger = new HttpManger(this, mHandler, this);
		htmlContent = getIntent().getStringExtra("ZMXY_H5_CONTENT");
		
		initRes();
		// A plain in-app launch has a null scheme, which compares unequal here, so the auth
		// request starts; a launch through the return scheme skips it.
		if(!ZmxyUtil.getInstance().getZmxySchemeH().equals(getIntent().getScheme())){
			getSchemeParams(htmlContent);
		}
	}
	
	private void initRes() {
		
		text_title = (TextView)findViewById(cn.jpush.client.android.R.id.text_title);
		btn_left = (RelativeLayout)findViewById(R.id.btn_left);
		webView = (WebView)findViewById(R.id.webView);
		linearSomething = (LinearLayout)findViewById(R.id.linearSomething);
		linearNothing = (LinearLayout)findViewById(R.id.linearNothing);
		
		text_title.setText("人脸识别");
		btn_left.setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_left:
			this.finish();
			break;
		}
		
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// The return scheme brings back params and sign in its data string (the new intent's,
		// kept by setIntent as in the other Zhima screens). Both are parsed, then the result is
		// reported.
		if(ZmxyUtil.getInstance().getZmxySchemeH().equals(getIntent().getScheme())){
			getZmxySchemeParams(getIntent().getDataString());
			sendZmxyResult();
		}
	}
	
	private void loadUrl(String url){
		webSettings = webView.getSettings();
        // 这个属性可以使Webview支持JavaScript脚本
        webSettings.setJavaScriptEnabled(true);
        // 这个属性可以使Webview支持插件Plugin的使用
        webSettings.setPluginState(WebSettings.PluginState.ON);
        // 这个属性可以使Webview可以访问文件系统中的文件
        webSettings.setAllowFileAccess(true);
        // 设置此属性，可任意比例缩放。大视图模式  
        webSettings.setLoadWithOverviewMode(true);
        // 设置为true，表示允许js打开新的窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);  
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(url);
        
        // Returning true stops the WebView's default handling, so a link that is not sent out of
        // the app is loaded explicitly in this same view.
        webView.setWebViewClient(new WebViewClient(){
        	 @Override    
             public boolean shouldOverrideUrlLoading(WebView view, String url) {   
             	if(ZmxyUtil.getInstance().intentOutApp(ZmxyWebActivity.this, url)){
             		ZmxyWebActivity.this.finish();
             	}else{
             		view.loadUrl(url);
             	}
                return true;
             }
        	 
        	 @Override
        	public void onReceivedError(WebView view, int errorCode,
        			String description, String failingUrl) {
        		// Any load error hides the content area and shows the empty-state layout instead.
        		linearNothing.setVisibility(View.VISIBLE);
        		linearSomething.setVisibility(View.GONE);
        	}
        	 
        	 //SSL证书验证失败时取消加载
        	 @Override
        	public void onReceivedSslError(WebView view,
        			SslErrorHandler handler, SslError error) {
        		handler.cancel();
        	}
		});
	}
	
	private void getSchemeParams(String H5Content){
		// Index 0 of the returned array is taken as oemId and index 1 as param.
		String[] H5OemIdAndParam = ZmxyUtil.getInstance().getSchemeParams(H5Content, "znmh://zmxyAuth?");
		oemId = H5OemIdAndParam[0];
		param = H5OemIdAndParam[1];
		// The result report reads oemId back from ConstRegister rather than from the field.
		ConstRegister.getInstance(this).setZmxyOemId(oemId);
		sendZmxyUrlThirdparty();
	}
	
	private void getZmxySchemeParams(String dataString){
		String regex = ZmxyUtil.getInstance().getZmxySchemeH() + "://\\?";
		String[] zmxySchemeParams = ZmxyUtil.getInstance().getZmxySchemeParams(dataString, regex);
		params = zmxySchemeParams[0];
		sign = zmxySchemeParams[1];
	}
	
	private void sendZmxyUrlThirdparty(){ 
		// The dialog is shown only if it exists and is not already up; onPostHandle dismisses it
		// when the response arrives.
		if(mPopupDialog != null && !mPopupDialog.isShowing()){
			mPopupDialog.show();
		}
		String regex = ZmxyUtil.getInstance().getZmxySchemeH() + "://";
		ZmxyUtil.getInstance().sendZmxyUrlThirdparty(httpManger, oemId, param, regex);
	}
	
	private void sendZmxyResult(){
		if(mPopupDialog != null && !mPopupDialog.isShowing()){
			mPopupDialog.show();
		}
		httpManger = new HttpManger(this, mHandler, this);
		ZmxyUtil.getInstance().sendZmxyResult(httpManger,
				ConstRegister.getInstance(this).getZmxyOemId(), "1", sign, params);
	}

	@Override
	protected void onPostHandle(int handleCode, Object data, boolean isSuccess,
			int code, String message) {
		super.onPostHandle(handleCode, data, isSuccess, code, message);
		
		// The dialog is dismissed for every response, whether it succeeded or failed.
		if(mPopupDialog != null && mPopupDialog.isShowing()){
			mPopupDialog.dismiss();
		}
		
		if(isSuccess){
			switch(handleCode){
			case 2996:
				JSONObject thirdpartyDate = (JSONObject) data;
				// optString gives an empty string when the response has no url field, and that
				// value is still passed to loadUrl.
				String url = thirdpartyDate.optString("url");
				loadUrl(url);
				break;
			case 2997:
				JSONObject info = (JSONObject)data;
				String result = info.optString("result");
				// The receiver gets what 0 with the raw result string as obj; the screen then
				// closes.
				Message msg = new Message();
				msg.what = 0;
				msg.obj = result;
				ConstRegister.getInstance(this).getZmxyHandler().sendMessage(msg);
				finish();
				break;
			}
		}else{
			// On failure the server's message is shown if it is non-empty; otherwise a generic
			// network error is shown.
			if(message != null && !"".equals(message)){
				ToastUtils.makeText(this, message, Toast.LENGTH_LONG).show();
			}else{
				NetworkUtils.showNetWorkError(this);
			}
		}
	}

}
