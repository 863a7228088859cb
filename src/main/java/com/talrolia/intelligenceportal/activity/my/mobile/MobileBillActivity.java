/*
 * Shows a mobile bill page in a WebView. onCreate wires a WebViewClient and a WebViewStack with a
 * maximum depth of 2, then init takes the start address from configMap or from a built-in
 * template. loadUrl fills the phone number and user id into the address, clears cookies and
 * replaces the query with its 3DES ciphertext before loading. A link whose path differs from the
 * current page opens through the stack in a new view, while a link with the same path loads in
 * place. back pops the stack or closes the activity.
 */
package com.talrolia.intelligenceportal.activity.my.mobile;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.model.city.config.Config;
import com.talrolia.intelligenceportal.model.city.config.ConfigList;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.ThreeDES;
import com.talrolia.intelligenceportal.utils.WebViewStack;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 手机话单的类
 */
public class MobileBillActivity extends BaseActivity implements View.OnClickListener{
	private RelativeLayout btnLeft;
	private WebView webView; 
	private WebViewStack stack;
	private TextView textTitle;
	private HttpManger http;
	private RelativeLayout no_tip;
	// 链接中包含此标记时关闭页面
	private String EXIT_URL = "exitUnicomBill";
	// 3DES加密参数使用的KEY
	private static final String KEY = "YOUR_3DES_KEY_HERE";
	@Override
	protected void  onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mobile_bill);
		http = new HttpManger(this, mHandler);
		webView = (WebView) findViewById(com.dravelin.hsfacedetector.R.id.webview);

		btnLeft = (RelativeLayout) findViewById(R.id.btn_left);
		textTitle = (TextView) findViewById(cn.jpush.client.android.R.id.text_title);
		no_tip=(RelativeLayout) findViewById(R.id.no_tip);
		textTitle.setText("手机帐单");
		
		btnLeft.setOnClickListener(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);//允许使用DOM存储
		WebViewClient client = new WebViewClient(){

			@Override
			public void  onPageStarted  (WebView view, String url, Bitmap favicon)
			{
				// Hides the error placeholder at every page start, so a reload started from it
				// clears it.
				no_tip.setVisibility(View.INVISIBLE);
				super.onPageStarted(view, url, favicon);
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// view.getUrl() is the page now shown. When the paths differ, pushNewUrl returns
				// the WebView now in front, and webView is reassigned so later reload and back
				// calls act on it. Returning true means every navigation is handled here.
				if(!checkUrl(view.getUrl(),url)){
					webView = stack.pushNewUrl(url);
				}
				else 
				{
					webView.loadUrl(url);
				}
				return true;
			}
			@Override
			public void onPageFinished(WebView webView, String url) {
				// Page-finished and error callbacks are both forwarded to the stack before the
				// default handling.
				stack.onPageFinished(webView, url);
				super.onPageFinished(webView, url);
			}
			@Override
			public void onReceivedError(WebView webView, int errorCode,String description, String failingUrl){
				no_tip.setVisibility(View.VISIBLE);
				stack.onReceivedError(webView, errorCode, description, failingUrl);
				super.onReceivedError(webView, errorCode, description, failingUrl);
			}
		};
		no_tip.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reloads whichever WebView the field holds at tap time, which may be one pushed
				// by the stack.
				webView.reload();
			}
		});
		// The stack is built before init loads anything, because shouldOverrideUrlLoading and back
		// both use it.
		stack = new WebViewStack(webView,client);
		stack.setMaxDepth(2);//不需要回退，只允许前进1层
		webView.setWebViewClient(client);
		init();		
	}
	
	/**
	 * 判断链接是否相同 
	 * @param originUrl 原链接
	 * @param targetUrl 新链接
	 * @return true没有打开新链接，用原来的webview; false 打开新链接用新的webview
	 */
	private boolean checkUrl(String originUrl,String targetUrl){
		// A target that contains the exit marker finishes the activity. Returning true then sends
		// the caller down the load-in-place branch.
		if(targetUrl.contains(EXIT_URL)){
			finish();
			return true;
		}
		// Only the part before the first '?' is compared. For example, "a/b?x=1" and "a/b?x=2"
		// both reduce to "a/b" and count as the same page.
		int pos0 = originUrl.contains("?")?originUrl.indexOf("?"):originUrl.length();
		originUrl=originUrl.substring(0, pos0);
		int pos1 = targetUrl.contains("?")?targetUrl.indexOf("?"):targetUrl.length();
		targetUrl=targetUrl.substring(0, pos1);
		if(originUrl.equals(targetUrl)){
			return true;
		}else{
			return false;
		}
		
	}
	private void init(){
		// A configured address takes priority over the built-in template.
		if(IpApplication.getInstance().configMap.containsKey("unicom_detail_url")){
			loadUrl(IpApplication.getInstance().configMap.get("unicom_detail_url").getValue());
		}else{
			loadUrl("http://www.bill-portal.example:8080/unicombill/index.action?sn=#&mobile=##");
		}
	}
	private void loadUrl(String url){
		try {
			// 手机帐单3DES加密后连接的webview接口地址可以配置
			url = url.replace("##", IpApplication.getInstance().getTelPhone());
			url = url.replace("#", IpApplication.getInstance().getUserId_2());
			
			CookieManager cookieManager = CookieManager.getInstance();
            // Cookies are cleared before each load.
            cookieManager.removeAllCookie();
            // 对"?"之后的参数部分进行3DES加密
            int pos=url.indexOf("?");
            String urlPre=url.substring(0, pos);
            String urlPost = url.substring(pos+1);
            String encodingStr = ThreeDES.encypt(urlPost, KEY);
            url = urlPre+"?"+encodingStr; 
			
			webView.loadUrl(url);
		} catch (Exception e) {
			webView.loadData("暂时无法获得数据", "text/html; charset=UTF-8", null);
		}
		
	}
	public void back(){
		// When the stack has nothing to pop, back closes the activity.
		if(stack.canStackBack()){
			webView =stack.stackBack();
		}else{
			finish();
		}
	}
	@Override
	public void onBackPressed() {
		back();
	}
	@Override
	protected void onPostHandle(int arg0, Object arg1, boolean arg2, int arg3) {
		super.onPostHandle(arg0, arg1, arg2, arg3);
		if(arg2){
			// For reply 308, the config list is turned into a key-to-Config map and loaded like
			// init does. A null or empty list loads nothing, and a failed 308 reply loads the
			// built-in template.
			if(arg0 == 308){
				ConfigList cList=(ConfigList) arg1;
				Map<String,Config> mMap = new HashMap<String,Config>();
				if(cList.getAllConfig()!=null&&cList.getAllConfig().size()>0){
					for (int i = 0,length=cList.getAllConfig().size(); i < length; i++) {
						Config config = cList.getAllConfig().get(i);
						mMap.put(config.getKey(), config);
					}
					if(mMap.containsKey("unicom_detail_url")){
						loadUrl(mMap.get("unicom_detail_url").getValue());
					}else{
						loadUrl("http://www.bill-portal.example:8080/unicombill/index.action?sn=#&mobile=##");
					}
				}
				
			}
		}else{
			if(arg0 == 308){
				loadUrl("http://www.bill-portal.example:8080/unicombill/index.action?sn=#&mobile=##");
			}
		}
	}

	@Override
	public void onClick(View arg0) {
		switch(arg0.getId()){
		case R.id.btn_left://返回键
				back();
			break;
		}
	}
	
}
