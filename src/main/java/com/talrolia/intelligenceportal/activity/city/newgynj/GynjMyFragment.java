/*
 * Shows the user's own photo page in a WebView, building the URL from a configured or fallback
 * base with the user id appended. Links followed from the "type=mine" page go onto a WebViewStack,
 * which replaces the webView field; other links load in place. The right button appears off the
 * mine page and shares the current page through GynjUtil. Back steps walk the stack or hand
 * control to GynjTabActivity, and refresh reloads the starting URL.
 */
package com.talrolia.intelligenceportal.activity.city.newgynj;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.talrolia.intelligenceportal.BaseFragment;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.utils.WebViewStack;
import com.talrolia.intelligenceportal_jiangning.R;

public class GynjMyFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Tied to onCreate and onDestroy, not the view lifecycle, and cleared only if it still refers
	 * to this fragment.
	 */
	private static GynjMyFragment instance = null;
	private View rootView;
	private String url = "";
	private RelativeLayout layoutLeft;
	private RelativeLayout layoutRight;
	private TextView textTitle;
	private ImageButton imageRight;
	private WebView webView;
	private WebViewStack stack;

	public static GynjMyFragment newInstance() {
		GynjMyFragment gynjMyFragment = new GynjMyFragment();
		return gynjMyFragment;
	}

	public static GynjMyFragment getInstance() {
		return instance;
	}

	public void onCreate(Bundle savedInstanceState) {
		instance = this;
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.gynj_my, null);

		// The config value is used as a prefix with the user id appended directly, so a base
		// ending in "userId=" with id 42 yields "...userId=42".
		if (IpApplication.configMap.containsKey("gynj_mine_web_url")) {
			url = IpApplication.configMap.get("gynj_mine_web_url").getValue()
					+ IpApplication.getInstance().getUserId_2();
		} else {
			url = "http://ids.portal.example:8081/12345/gynjApp/myPhoto.jsp?type=mine&userId="
					+ IpApplication.getInstance().getUserId_2();
		}
		layoutLeft = (RelativeLayout) rootView.findViewById(R.id.btn_left);
		layoutRight = (RelativeLayout) rootView.findViewById(R.id.btn_right);
		textTitle = (TextView) rootView.findViewById(cn.jpush.client.android.R.id.text_title);
		imageRight = (ImageButton) rootView.findViewById(R.id.img_right);
		textTitle.setText("我的摄影");
		layoutLeft.setOnClickListener(this);
		layoutRight.setOnClickListener(this);
		imageRight = (ImageButton) rootView.findViewById(R.id.img_right_share);
		imageRight.setVisibility(View.VISIBLE);
		webView = (WebView) rootView.findViewById(R.id.gynj_web);
		webView.getSettings().setJavaScriptEnabled(true);
		WebViewClient webViewClient = new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Same rule as the home tab, keyed to "type=mine": links from the mine page are
				// pushed and others load in the same view; true blocks default handling.
				if (null != view.getUrl() && view.getUrl().contains("type=mine")) {
					webView = stack.push(url,true);
				} else {
					view.loadUrl(url);
				}
				return true;
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// The right (share) button is hidden on the mine page and shown on pages opened
				// from it.
				if (url.contains("type=mine")) {
					layoutRight.setVisibility(View.INVISIBLE);
				} else {
					layoutRight.setVisibility(View.VISIBLE);
				}
				super.onPageStarted(view, url, favicon);
			}

			public void onPageFinished(WebView view, String url) {

				super.onPageFinished(view, url);
			}

			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			};
		};
		webView.setWebViewClient(webViewClient);
		// The stack shares the client so that pushed pages get the same button handling.
		stack=new WebViewStack(webView, webViewClient);
		webView.loadUrl(url);
		return rootView;
	}

	@Override
	public void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			historyBack();
			break;
		case R.id.btn_right:
			GynjUtil.getInstance(getActivity()).share(webView);
			break;
		default:
			break;
		}
	}

	/**
	 * Reloads the URL built in onCreateView into whichever view is current; the null check covers
	 * calls made before the view exists.
	 */
	public void refresh(){
		if(null != webView)
		webView.loadUrl(url);
		super.refresh();
	}

	
	/**
	 * Returns true on every path. A null URL or the mine page hands back to the tab activity;
	 * otherwise the stack steps back if it can, and the share button follows the new page's
	 * "type=mine" marker.
	 */
	public boolean historyBack() {
		String nowUrl=webView.getUrl();
		if(null == nowUrl || nowUrl.contains("type=mine")){
			GynjTabActivity.getInstance().historyBack();
			return true;
		}else {
			if (stack.canHistoryBack()) {
				webView=stack.historyBack();
				nowUrl = webView.getUrl();
				if (nowUrl.contains("type=mine")) {
					layoutRight.setVisibility(View.INVISIBLE);
				} else {
					layoutRight.setVisibility(View.VISIBLE);
				}
			}
			return true;
		}
	}

}
