/*
 * Hosts a web search page in a WebView under a title bar whose left button goes back and whose
 * right button opens a small popup menu. The start URL comes from the application config key
 * "gynj_search_web_url", or a built-in default when that key is absent. A link tapped from a page
 * whose URL contains "type=search" is pushed onto a WebViewStack, and the WebView the stack
 * returns becomes the current one; other links load in place. historyBack pops that stack, or
 * hands control back to GynjTabActivity when the search home page is showing.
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
import com.talrolia.intelligenceportal.BaseFragment;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.utils.WebViewStack;
import com.talrolia.intelligenceportal_jiangning.R;

/**
 * @Description: 搜索界面
 */
public class GynjSearchFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Set in onCreateView and cleared in onDestroyView; GynjTabActivity reads it through
	 * getInstance to forward back presses to this fragment.
	 */
	private static GynjSearchFragment instance;
	private View v;
	private ImageButton imageRight;
	private RelativeLayout layoutLeft, layoutRight;
	private TextView textTitle;
	/**
	 * Reassigned whenever the stack pushes or pops, so pause, resume, share and URL checks always
	 * act on the WebView the stack returned last.
	 */
	private WebView webView;
	private WebViewStack stack;
	/**
	 * The search home URL; refresh reloads this value.
	 */
	private String url="";
	private PopupWindow popup;
	private LayoutInflater mInflater;
	
	public static GynjSearchFragment newInstance() {
		return new GynjSearchFragment();
	}

	public static GynjSearchFragment getInstance() {
		return instance;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		instance = this;
		mInflater = inflater;
		v = inflater.inflate(R.layout.gynj_search, null);
		if(IpApplication.configMap.containsKey("gynj_search_web_url")){
			url=IpApplication.configMap.get("gynj_search_web_url").getValue();
		}else{
			url="http://gov-portal.example:8081/12345/gynjApp/searchResult.jsp?type=search";
		}
		layoutLeft = (RelativeLayout) v.findViewById(R.id.btn_left);
		layoutRight = (RelativeLayout) v.findViewById(R.id.btn_right);
		textTitle = (TextView) v.findViewById(cn.jpush.client.android.R.id.text_title);
		imageRight = (ImageButton) v.findViewById(R.id.img_right_main);
		imageRight.setVisibility(View.VISIBLE);
		webView = (WebView) v.findViewById(R.id.gynj_web);
		webView.getSettings().setJavaScriptEnabled(true);

		WebViewClient client = new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Only navigation that leaves the search home page opens a new stacked page. For
				// example, tapping a result on the "type=search" page pushes it, while a link on
				// that result page loads in the same view. Returning true tells the WebView that
				// the app has handled the URL itself.
				if (view.getUrl() != null && view.getUrl().contains("type=search")) {
					webView = stack.push(url, true);
				} else {
					view.loadUrl(url);
				}
				return true;
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Users whose login flag equals 3 always see the menu button. Other users see it
				// only away from the search home page, because there their popup would hide both
				// the share and the "my" entries.
				if(IpApplication.getInstance().getLoginUserFlag()==3){
					layoutRight.setVisibility(View.VISIBLE);
				}else{
					if(url.contains("type=search")){
						layoutRight.setVisibility(View.INVISIBLE);
					}else{
						layoutRight.setVisibility(View.VISIBLE);
					}
				}
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		};

		webView.setWebViewClient(client);
		stack = new WebViewStack(webView, client);
		layoutLeft.setOnClickListener(this);
		layoutRight.setOnClickListener(this);
		// The first load comes after the client is attached, so onPageStarted already sets the
		// menu button's visibility for the first page.
		webView.loadUrl(url);
		textTitle.setText("搜索");
		return v;
	}

	@Override
	public void onPause() {
		webView.onPause();
		super.onPause();
	}

	@Override
	public void onResume() {
		webView.onResume();
		super.onResume();
	}

	@Override
	public void refresh() {
		// refresh can run before onCreateView has created the WebView; this check skips the reload
		// in that case.
		if (webView != null) {
			System.out.println("------refresh----");
			webView.loadUrl(url);
		}
		super.refresh();
	}
	
	public boolean historyBack() {
		String url = webView.getUrl();
		// 当前为搜索首页时交由标签页处理返回，否则在网页栈中后退
		if (url == null || url.contains("type=search")) {
			GynjTabActivity.getInstance().historyBack();
			return true;
		}
		// If the stack has no history on a non-home page, nothing changes, but the press is still
		// reported as handled.
		if (stack.canHistoryBack()) {
			webView = stack.historyBack();
			String newUrl=webView.getUrl();
			// Applies the same visibility rule as onPageStarted to the WebView now in front.
			if(IpApplication.getInstance().getLoginUserFlag()==3){
				layoutRight.setVisibility(View.VISIBLE);
			}else{
				if(newUrl.contains("type=search")){
					layoutRight.setVisibility(View.INVISIBLE);
				}else{
					layoutRight.setVisibility(View.VISIBLE);
				}
			}
		}
		return true;
	}
	
	/**
	 * 显示popwindow
	 * @param parent
	 */
	private void showPopWindow(View parent) {
		// Works as a toggle: a second tap on the menu button closes the open popup instead of
		// building another one.
		if (popup!=null&&popup.isShowing()) {
			popup.dismiss();
		}else{
			View moreview = mInflater.inflate(R.layout.gynj_popup, null);
			LinearLayout popshare=(LinearLayout)moreview.findViewById(R.id.gynj_popshare);
			ImageView popline=(ImageView)moreview.findViewById(R.id.gynj_popline);
			LinearLayout popmy=(LinearLayout)moreview.findViewById(R.id.gynj_popmy);
			if(IpApplication.getInstance().getLoginUserFlag()!=3){
				popline.setVisibility(View.GONE);
				popmy.setVisibility(View.GONE);
			}
			// Appending "" turns a null URL into the text "null", so the contains check cannot
			// throw.
			String cur=webView.getUrl()+"";
			if(cur.contains("type=search")){
				popshare.setVisibility(View.GONE);
			}
			popshare.setOnClickListener(this);
			popmy.setOnClickListener(this);
			popup = new PopupWindow(moreview,
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			// The background drawable, together with setOutsideTouchable, lets a touch outside the
			// popup close it.
			popup.setBackgroundDrawable(new PaintDrawable());
			popup.setOutsideTouchable(true);
			popup.showAsDropDown(parent, 0, getActivity().getResources().getDimensionPixelSize(R.dimen.gynj_pop_yoff));
		}
	}
	
	@Override
	public void onDestroyView() {
		// Clears the static reference only if it still points to this fragment, so a newer search
		// fragment is not cut off when an older one is destroyed.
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
			showPopWindow(layoutRight);
			break;
		case R.id.gynj_popshare:
			// Shares whatever the current stacked WebView is showing.
			GynjUtil.getInstance(getActivity()).share(webView);
			//分享
			if (popup!=null&&popup.isShowing()) {
				popup.dismiss();
			}
			break;
		case R.id.gynj_popmy:
			GynjTabActivity.getInstance().changeTab(GynjTabActivity.FRAGMENT_MY);
			//我的
			if (popup!=null&&popup.isShowing()) {
				popup.dismiss();
			}
			break;
		}
	}
}
