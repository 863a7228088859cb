/*
 * Hosts a home web page in a WebView, loading a configured URL or a fallback, and sets the
 * title-bar buttons from the URL's "type=" marker and the login user flag. Links followed from a
 * "type=list" page go onto a WebViewStack, which returns the WebView that is now current, so the
 * webView field changes as the user navigates. Other links load in place. The left button and
 * historyBack walk that stack, and they hand control to GynjTabActivity once the home page, or no
 * page, is showing. The right button opens a popup with a share row and a row that switches to the
 * "my" tab.
 */
package com.talrolia.intelligenceportal.activity.city.newgynj;

import android.graphics.Bitmap;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.BaseFragment;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.share.ShareUtil;
import com.talrolia.intelligenceportal.utils.WebViewStack;
import com.talrolia.intelligenceportal_jiangning.R;

public class GynjMainFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Set in onCreateView and cleared in onDestroyView only while it still points at this
	 * fragment, so a newer fragment's registration is not wiped.
	 */
	private static GynjMainFragment instance = null;
	private View rootView;
	private String url = "";
	private RelativeLayout layoutLeft;
	private RelativeLayout layoutRight;
	private TextView textTitle;
	private ImageButton imageRight;
	private WebView webView;

	private LayoutInflater mInflater;
	private PopupWindow popup;
	private ImageView imgShare;
	/**
	 * Built around the first WebView and the shared client; push and historyBack return the view
	 * to use next, which replaces webView.
	 */
	private WebViewStack stack;
	private BaseActivity baseActivity;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host activity must be a BaseActivity or this cast throws; the page-start handler and
		// the imgShare click both rely on it.
		baseActivity = (BaseActivity) getActivity();
	}

	public static GynjMainFragment newInstance() {
		GynjMainFragment gynjMainFragment = new GynjMainFragment();
		return gynjMainFragment;
	}

	public static GynjMainFragment getInstance() {
		return instance;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		instance = this;
		rootView = inflater.inflate(R.layout.gynj_main, null);

		// A config entry overrides the built-in home URL, whose "type=home" marker the button
		// logic depends on.
		if (IpApplication.configMap.containsKey("gynj_home_web_url")) {
			url = IpApplication.configMap.get("gynj_home_web_url").getValue();
		} else {
			url = "http://www.portal.example/njgov_2014/gointonj/lightnj/index_8269.html?type=home";
		}

		imgShare = (ImageView) rootView.findViewById(R.id.imgShare);
		layoutLeft = (RelativeLayout) rootView.findViewById(R.id.btn_left);
		layoutRight = (RelativeLayout) rootView.findViewById(R.id.btn_right);
		textTitle = (TextView) rootView.findViewById(cn.jpush.client.android.R.id.text_title);
		imageRight = (ImageButton) rootView
				.findViewById(R.id.img_right_main);
		imageRight.setVisibility(View.VISIBLE);
		webView = (WebView) rootView.findViewById(R.id.gynj_web);
		webView.getSettings().setJavaScriptEnabled(true);
		// 设置缓存模式
		webView.getSettings().setCacheMode(-1);
		WebViewClient webViewClient = new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (null != view.getUrl()
						&& view.getUrl().contains("type=list")) {
					webView = stack.push(url,true);
					System.out.println("----shouldOverrideUrlLoading----" + url);
				} else {
					view.loadUrl(url);
				}
				return true;
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// With login flag 3 the right button is always shown; otherwise it is hidden on
				// list and home pages. INVISIBLE keeps its space in the bar.
				if (IpApplication.getInstance().getLoginUserFlag() == 3) {
					layoutRight.setVisibility(View.VISIBLE);
				} else {
					if (url.contains("type=list")
							|| url.contains("type=home")) {
						layoutRight.setVisibility(View.INVISIBLE);
					} else {
						layoutRight.setVisibility(View.VISIBLE);
					}
				}

				// imgShare ends up GONE in both branches. On home pages without flag 3, its layout
				// is also reset to right-aligned and vertically centred with the "right" margin.
				if (url.contains("type=home")) {
					imgShare.setVisibility(View.GONE);
					if (IpApplication.getInstance().getLoginUserFlag() != 3) {
						RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						lp.addRule(RelativeLayout.CENTER_VERTICAL);
						lp.rightMargin = baseActivity.getResources()
								.getDimensionPixelOffset(R.dimen.right);
						imgShare.setLayoutParams(lp);
					}
				} else {
					imgShare.setVisibility(View.GONE);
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
		// The stack gets the same client so that pushed views follow the same rules; the client is
		// then attached to the first view.
		stack=new WebViewStack(webView, webViewClient);
		webView.setWebViewClient(webViewClient); 
		layoutLeft.setOnClickListener(this);
		layoutRight = (RelativeLayout) rootView.findViewById(R.id.btn_right);
		layoutRight.setOnClickListener(this);
		// Loading after the client is attached lets the first page's onPageStarted set the
		// buttons.
		webView.loadUrl(url);
		this.mInflater = inflater;
		textTitle.setText("光影南京");
		imgShare.setOnClickListener(this);
		imgShare.setVisibility(View.GONE);
		return rootView;
	}

	/**
	 * A tap while the popup is showing only closes it. Without flag 3 the divider and "my" row are
	 * hidden, leaving share. With flag 3 on a home or list page the share row is hidden instead;
	 * otherwise both rows stay.
	 */
	private void showPopWindow(View V) {
		if (popup != null && popup.isShowing()) {
			popup.dismiss();

		} else {
			View view = mInflater.inflate(R.layout.gynj_popup, null);
			LinearLayout shareLayout = (LinearLayout) view
					.findViewById(R.id.gynj_popshare);
			ImageView line = (ImageView) view.findViewById(R.id.gynj_popline);
			LinearLayout myLayout = (LinearLayout) view
					.findViewById(R.id.gynj_popmy);
			// Concatenation turns a null URL into "null", so the contains checks below cannot
			// throw.
			String url = "" + webView.getUrl();
			if (IpApplication.getInstance().getLoginUserFlag() != 3) {
				line.setVisibility(View.GONE);
				myLayout.setVisibility(View.GONE);
			} else if (url.contains("type=home") || url.contains("type=list")) {
				shareLayout.setVisibility(View.GONE);
			}
			shareLayout.setOnClickListener(this);
			myLayout.setOnClickListener(this);
			// Focusable, with a background drawable and outside touch enabled, so a touch outside
			// the popup closes it.
			popup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			popup.setBackgroundDrawable(new PaintDrawable());
			popup.setOutsideTouchable(true);
			// Drops below the tapped button, shifted down by the gynj_pop_yoff dimension.
			popup.showAsDropDown(
					V,
					0,
					getActivity().getResources().getDimensionPixelSize(
							R.dimen.gynj_pop_yoff));
		}
	}

	@Override
	public void onPause() {
		// Pauses only the view currently held in webView, which after push or back is whichever
		// view the stack made current.
		webView.onPause();
		System.out.println("---onPause--");
		super.onPause();
	}

	@Override
	public void onResume() {
		webView.onResume();
		System.out.println("---onResume--");
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			historyBack();
			break;
		case R.id.btn_right:
			showPopWindow(v);
			break;
		case R.id.gynj_popshare:
			GynjUtil.getInstance(getActivity()).share(webView);
			// Each popup action closes the popup once it has started.
			if (popup != null && popup.isShowing()) {
				popup.dismiss();
			}
			break;
		case R.id.gynj_popmy:
			GynjTabActivity.getInstance().changeTab(GynjTabActivity.FRAGMENT_MY);
			if (popup != null && popup.isShowing()) {
				popup.dismiss();
			}
			break;
		case R.id.imgShare:
			ShareUtil.getInstance().shareStaticOper(baseActivity, "csgynj");
			break;
		default:
			break;
		}
	}

	/**
	 * Returns true on every path. A null URL or the home page passes the back action to the tab
	 * activity; otherwise the stack steps back if it can. Here the right button's visibility keys
	 * on real-name state "0" rather than on the login flag. For example, stepping back onto a list
	 * page hides it unless that state is "0".
	 */
	public boolean historyBack() {
		String nowUrl=webView.getUrl();
		if(null == nowUrl || nowUrl.contains("type=home")){
			GynjTabActivity.getInstance().historyBack();
			return true;
		}else {
			if (stack.canHistoryBack()) {
				webView=stack.historyBack();
				nowUrl = webView.getUrl();
				if ("0".equals(IpApplication.getInstance().getRealNameState())) {
					layoutRight.setVisibility(View.VISIBLE);
				} else if (nowUrl.contains("type=list") || nowUrl.contains("type=home")) {
					layoutRight.setVisibility(View.INVISIBLE);
				} else {
					layoutRight.setVisibility(View.VISIBLE);
				}
			}
			return true;
		}
	}
}
