/*
 * Runs a bank-card real-name check inside a WebView. It POSTs retParam to a configured URL and
 * waits for the loaded page to report the result through a JavaScript bridge. On success the
 * bridge opens RegisterOnLineFourthActivity, passing on extras from the launching intent. On
 * failure it asks the server for fresh card data (request type 2710), stores that data in
 * ConstRegister and posts the new retParam to load the page again. Server replies come back
 * through onPostHandle, keyed by request type, and a registration request (501) is handled the
 * same way.
 */
package com.talrolia.intelligenceportal.activity.newregister;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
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
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.login.LoginActivity;
import com.talrolia.intelligenceportal.constants.ConstRegister;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.MyStatusBarUtil;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal.utils.flow.FlowLine;
import com.talrolia.intelligenceportal.utils.flow.FlowLineMessage;
import com.talrolia.intelligenceportal_extends.authority.AuthorityNetActivity;
import com.talrolia.intelligenceportal_jiangning.R;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterUnionPayWebActivity extends BaseActivity implements View.OnClickListener{
	/**左边按钮*/
	private RelativeLayout btn_left;
	/**标题*/
	private TextView text_title;
	private WebView webView;
	private WebSettings webSettings;
	/**
	 * Target of the POST. It comes from the "bank_url" config entry when that entry has a value,
	 * otherwise from a fixed fallback address.
	 */
	private String url;

	private RelativeLayout relate;

	/**
	 * Kept for the activity's lifetime because the bridge callback and the registration request
	 * read extras from it long after onCreate.
	 */
	private Intent dataIntent;
	/**银联信息*/
	private String retParam,edit_unionpay_name,edit_unionpay_tel,edit_unionpay_idnum;
	/**无信息显示的界面*/
	private LinearLayout linearNothing;
	/**有信息显示的界面*/
	private LinearLayout linearSomething;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_unionpay_web);
		// Both checks are needed: the key may be present while its value is null, and in that case
		// the fallback is used.
		if (IpApplication.configMap.containsKey("bank_url")&&IpApplication.configMap.get("bank_url").getValue()!=null) {
			url = IpApplication.configMap.get("bank_url").getValue();
		}else{
			url = "https://203.0.113.10/xposp/onlineRna/rna!toRna.do?csmId=01&clientType=android";
		}
		// The extras must be read before loadUrl runs, because postHttps sends retParam as the
		// request body.
		dataIntent = getIntent();
		retParam = dataIntent.getStringExtra("retParam");
		edit_unionpay_name = dataIntent.getStringExtra("edit_unionpay_name");
		edit_unionpay_tel = dataIntent.getStringExtra("edit_unionpay_tel");
		edit_unionpay_idnum = dataIntent.getStringExtra("edit_unionpay_idnum");
		// initRes must run first, since loadUrl uses the webView it looks up.
		initRes();
		loadUrl();
	}

	/**
	 * 初始化控件
	 */
	private void initRes(){
		text_title = (TextView) findViewById(R.id.text_title);
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		relate = (RelativeLayout)findViewById(R.id.relate);
		webView = (WebView) findViewById(R.id.webView);
		linearSomething = (LinearLayout) findViewById(R.id.linearSomething);
		linearNothing = (LinearLayout) findViewById(R.id.linearNothing);

		text_title.setText("银联实名认证");
		// The progress-line view is built and attached, but the line below hides its container, so
		// it takes no space on this screen.
		relate.addView(FlowLine.getView(this,3,2,FlowLineMessage.getInstance().getChinaUniconMessage()));
		relate.setVisibility(View.GONE);

		btn_left.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_left://返回
				finish();
				break;
			default:
				break;
		}
	}

	private void loadUrl(){
		webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// JavaScript must stay enabled, because the result only reaches the app when the page
		// script calls the bridge registered below.
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setAllowFileAccess(true);
		webSettings.setLoadWithOverviewMode(true);

		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				linearNothing.setVisibility(View.VISIBLE);
				linearSomething.setVisibility(View.GONE);
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Deferring to the default WebViewClient handling cancels the load on a
				// certificate error.
				super.onReceivedSslError(view, handler, error);
			}
		});
		// The page reaches the bridge as window.android. Only methods annotated with
		// @JavascriptInterface, here just rnaRespCallBack, can be called from script.
		webView.addJavascriptInterface(new JavascriptInterface(this), "android");
		postHttps();
	}

	class JavascriptInterface {
		private final Activity context;

		public JavascriptInterface(Activity context) {
			this.context = context;
		}

		@android.webkit.JavascriptInterface
		public void rnaRespCallBack(String json) {
			try {
				// The page sends the JSON as a quoted and escaped string. Dropping the first and
				// last characters removes the outer quotes, and removing every backslash unescapes
				// it. For example, "{\"authStatus\":1}" becomes {"authStatus":1}. The input must
				// have at least two characters, and only JSONException is caught.
				String subSequence = json.substring(1, json.length()-1);
				JSONObject jsonObject = new JSONObject(subSequence.replaceAll("\\\\",""));
				// optInt returns 0 when authStatus is missing, so a reply without that field takes
				// the failure branch.
				int authStatus = jsonObject.optInt("authStatus");
				String resultMsg = jsonObject.optString("resultMsg");
				if(authStatus==1){
					Intent intent = new Intent(RegisterUnionPayWebActivity.this,RegisterOnLineFourthActivity.class);
					// Passes the registration context from the launching intent on to the next
					// step unchanged; register_type defaults to 0 when it is absent.
					intent.putExtra("register_type", dataIntent.getIntExtra("register_type", 0));
					intent.putExtra("register_tel", dataIntent.getStringExtra("register_tel"));
					intent.putExtra("register_bind_type", dataIntent.getStringExtra("register_bind_type"));
					intent.putExtra("partnerFlowNo", dataIntent.getStringExtra("partnerFlowNo"));
					startActivity(intent);
				}else{
					//验证不成功 重新获取银行卡信息
					// The page calls in on the web view's own thread; the dialog and toast go to the UI thread.
					context.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							sendQueryBankRecord();
							ToastUtils.makeText(RegisterUnionPayWebActivity.this,resultMsg,Toast.LENGTH_LONG).show();
						}
					});
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * webView加载数据，POST方式的https请求
	 */
	private void postHttps(){
		// Queuing the call on the view's handler makes postUrl run on the UI thread, whichever
		// thread calls postHttps. This matters because the method is also reached from a network
		// reply.
		webView.post(new Runnable() {
			@Override
			public void run() {
				try {
					// retParam is sent as UTF-8 bytes in the body of a POST request, rather than
					// as a query string.
					webView.postUrl(url,retParam.getBytes("utf-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * 验证不成功、重新获取银行卡信息
	 */
	private void sendQueryBankRecord(){
		if(mPopupDialog!=null&&!mPopupDialog.isShowing()){
			mPopupDialog.show();
		}
		// Sets the application's user id to the phone number before the request, presumably for
		// use by the HTTP layer; the reply is matched in onPostHandle under type 2710.
		IpApplication.getInstance().setUserId(edit_unionpay_tel);
		Map<String, String> map = new HashMap<String, String>();
		map.put("bindType", "13");
		map.put("username", edit_unionpay_name);
		map.put("phone", edit_unionpay_tel);
		map.put("idnumber", edit_unionpay_idnum);
		HttpManger httpManger = new HttpManger(this, mHandler, RegisterUnionPayWebActivity.this);
		httpManger.httpRequest(2710,map);
	}

	/**
	 * 用户注册
	 */
	private void sendRegisterUserNew(String password,String partnerFlowNo){
		HttpManger httpManger = new HttpManger(this, mHandler, RegisterUnionPayWebActivity.this);
		String idNumber = ConstRegister.getInstance(RegisterUnionPayWebActivity.this).getIdNumber();
		String userName = ConstRegister.getInstance(RegisterUnionPayWebActivity.this).getUserName();
		String regType = ConstRegister.getInstance(RegisterUnionPayWebActivity.this).getRegType();
		String citizenCard = ConstRegister.getInstance(RegisterUnionPayWebActivity.this).getCitizenCard();
		String bindingAccount = ConstRegister.getInstance(RegisterUnionPayWebActivity.this).getBindingAccount();
		String bindingPassword = ConstRegister.getInstance(RegisterUnionPayWebActivity.this).getBindingPassword();
		// These checks run before the progress dialog is shown, so an early return leaves no
		// dialog open. A citizen card number is required only when regType is "1".
		if (idNumber==null||"".equals(idNumber)) {
			ToastUtils.makeText(RegisterUnionPayWebActivity.this, "身份证不能为空", Toast.LENGTH_LONG).show();
			return;
		}
		if (userName==null||"".equals(userName)) {
			ToastUtils.makeText(RegisterUnionPayWebActivity.this, "姓名不能为空", Toast.LENGTH_LONG).show();
			return;
		}
		if("1".equals(regType)){
			if (citizenCard==null||"".equals(citizenCard)) {
				ToastUtils.makeText(RegisterUnionPayWebActivity.this, "市民卡号不能为空", Toast.LENGTH_LONG).show();
				return;
			}
		}
		if(mPopupDialog!=null&&!mPopupDialog.isShowing()){
			mPopupDialog.show();
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("regType", regType);
		map.put("bindType",dataIntent.getStringExtra("register_bind_type"));
		map.put("userName", userName);
		map.put("password", password);
		map.put("idNumber", idNumber);

		/* 用户是否填写有效市民卡 */
		map.put("citizenCard", "");
		/* 0，未识别 1，已识别 */
		if("3".equals(regType)){
			map.put("realNameState", "1");
			map.put("registerChannel", "2");
		}else	if("2".equals(regType)){
			map.put("realNameState", "1");
			map.put("registerChannel", "1");
		}else{
			map.put("realNameState","0");
			map.put("registerChannel", "0");
		}

		map.put("registerId", "");
		map.put("agreement", "0");
		/* 银联卡号 */
		if ("0".equals(regType)) {
			map.put("bindingAccount",bindingAccount);
			/* 银联卡密码 */
			map.put("bindingPassword",bindingPassword);
			map.put("owner",IpApplication.getInstance().getUserId_2());
			map.put("ownerType", "0");
			map.put("bindingVerification", "0");
		}
		map.put("partnerFlowNo",partnerFlowNo);
		httpManger.httpRequest(501, map);
	}

	/** 成功认证 */
	private void succVerified() {
		// Built without the activity argument that the other requests pass. No case in
		// onPostHandle handles type 100133, so its reply leads to no action here.
		HttpManger httpManger = new HttpManger(this, mHandler);
		Map<String, String> map = new HashMap<String, String>();
		map.put("idCard", ConstRegister.getInstance(this).getIdNumber());
		map.put("mobileNo", ConstRegister.getInstance(this).getPhone());
		httpManger.httpRequest(100133, map);
	}

	@Override
	protected void onPostHandle(int type, Object data, boolean isSuccess, int resultCode,
			String msg) {
		super.onPostHandle(type, data, isSuccess, resultCode, msg);
		// Every reply, success or failure, closes the progress dialog before it is dispatched by
		// type.
		if(mPopupDialog!=null&&mPopupDialog.isShowing()){
			mPopupDialog.dismiss();
		}
		if(isSuccess){
			switch (type) {
				case 2710: //验证不成功、重新获取银行卡信息
					// Only resultCode 0 is handled. Any other code on a successful 2710 reply does
					// nothing, so the page stays as it was.
					if(resultCode==0){
						JSONObject jObject = (JSONObject) data;
						ConstRegister.getInstance(this).setUserName(edit_unionpay_name);
						ConstRegister.getInstance(this).setBindingAccount(jObject.optString("bindingAccount"));
						ConstRegister.getInstance(this).setBindingPassword(jObject.optString("bindingPassword"));
						ConstRegister.getInstance(this).setIdNumber(edit_unionpay_idnum);
						ConstRegister.getInstance(this).setCitizenCard(jObject.optString("citizenCard"));
						String retCode = jObject.optString("retCode");
						// retCode "1" and "2" end the retry with a message only. Any other value
						// posts the new retParam, so the page loads again with fresh card data.
						if ("1".equals(retCode)) {
							ToastUtils.makeText(this, "账号已经被注册",Toast.LENGTH_LONG).show();
						} else if ("2".equals(retCode)) {
							ToastUtils.makeText(this, "同一身份证一天只能最多注册3次",Toast.LENGTH_LONG).show();
						} else {
							retParam = jObject.optString("retParam");
							//再次加载WebView
							postHttps();
						}
					}
					break;
				case 501: //注册
					// 注册成功
					if (resultCode == 0) {
						// The follow-up request is sent before the navigation below. On the login
						// path this activity finishes right after.
						succVerified();
						ToastUtils.makeText(this, "注册成功",Toast.LENGTH_LONG).show();
						//权限上网跳转
						if(ConstRegister.getInstance(this).isFromAuthority()){//从AuthorityNetActivity跳过来的
							Intent authorityIntent = new Intent(this, AuthorityNetActivity.class);
							authorityIntent.putExtra("reopen",true);
							authorityIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
							// CLEAR_TOP removes the activities stacked above an
							// AuthorityNetActivity already in the task, and "reopen" tells it that
							// it is being returned to.
							authorityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(authorityIntent);
						}else{//跳转到登录界面
							startActivity(new Intent(this, LoginActivity.class));
							// Clears the user id set earlier for the 2710 request and resets the
							// session flags before the other activities are closed and the user
							// logs in.
							IpApplication.getInstance().setUserId("");
							IpApplication.getInstance().setRealNameState("2");
							IpApplication.getInstance().setIsRoleAuth("");
							IpApplication.getInstance().killOtherActivities(LoginActivity.getInstance());
							finish();
						}
					} else {
						ToastUtils.makeText(this, "注册失败", Toast.LENGTH_LONG).show();
					}
					break;
			}
		}else {
			switch (type) {
				case 501:
					if (msg != null && !"".equals(msg)) {
						ToastUtils.makeText(this, msg, Toast.LENGTH_LONG).show();
					} else {
						ToastUtils.makeText(this, "亲，网络不给力，请再试一次！", Toast.LENGTH_LONG).show();
					}
					break;
				case 2710: //验证不成功、重新获取银行卡信息
					// If the card data request fails, this screen closes and the user returns to
					// the previous one.
					finish();
					break;
			}
		}
	}

	@Override
	protected void setStatusBar() {
		// Gives this screen a white status bar through MyStatusBarUtil.
		MyStatusBarUtil.setColor(this, Color.parseColor("#ffffff"),0);
		MyStatusBarUtil.StatusBarDarkMode(getWindow());
	}
}
