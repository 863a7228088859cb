package com.talrolia.intelligenceportal.utils;

import android.view.View;
import android.view.ViewGroup;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A stack of web views in the place of the first one: a page pushed on it opens in a new
 * web view laid over the previous one, and going back removes the top view and shows the one
 * below, in the state it was left. Every view gets the same client, settings, JavaScript
 * interfaces and long-click listener.
 */
public class WebViewStack {

	/** The page title of the view on top is known (after a page finished or failed). */
	public interface OnReceiveTitleListener {
		void onReceiveTitle(WebView webView, String title);
	}

	private final List<WebView> stack = new ArrayList<WebView>();
	private final Map<String, Object> interfaces = new LinkedHashMap<String, Object>();
	private final WebViewClient client;
	private final ViewGroup parent;
	private final ViewGroup.LayoutParams layoutParams;
	private OnReceiveTitleListener onReceiveTitleListener;
	private View.OnLongClickListener onLongClickListener;
	/** Most views on the stack; 0 is no limit. */
	private int maxDepth;

	public WebViewStack(WebView webView, WebViewClient client) {
		this.client = client;
		this.parent = (ViewGroup) webView.getParent();
		this.layoutParams = webView.getLayoutParams();
		stack.add(webView);
	}

	/** The view on top. */
	public WebView getActivie() {
		return stack.get(stack.size() - 1);
	}

	public void setMaxDepth(int maxDepth) {
		this.maxDepth = maxDepth;
	}

	public void setOnReceiveTitleListener(OnReceiveTitleListener listener) {
		this.onReceiveTitleListener = listener;
	}

	public void setOnLongClickListener(View.OnLongClickListener listener) {
		this.onLongClickListener = listener;
		for (WebView view : stack) {
			view.setOnLongClickListener(listener);
		}
	}

	/** Adds the interface to every view, the ones now on the stack and the ones to come. */
	public void addJavascriptInterface(Object object, String name) {
		interfaces.put(name, object);
		for (WebView view : stack) {
			view.addJavascriptInterface(object, name);
		}
	}

	/** Gives the view all the interfaces added so far (again after a page change). */
	public void injectJavascriptInterfaces(WebView view) {
		if (view == null) {
			return;
		}
		for (Map.Entry<String, Object> entry : interfaces.entrySet()) {
			view.addJavascriptInterface(entry.getValue(), entry.getKey());
		}
	}

	/** The settings every view of the stack gets. */
	public void initWebViewSettings(WebView webView) {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setSupportZoom(false);
		settings.setDefaultTextEncodingName("utf-8");
	}

	/** The page's title, or "" when it has none or the title is just its address. */
	public String getHtmlTitle(WebView view) {
		if (view == null || view.getTitle() == null) {
			return "";
		}
		String title = view.getTitle();
		if (view.getUrl() != null && view.getUrl().contains(title)) {
			return "";
		}
		return title;
	}

	public void onPageFinished(WebView view, String url) {
		if (onReceiveTitleListener != null && view == getActivie()) {
			onReceiveTitleListener.onReceiveTitle(view, getHtmlTitle(view));
		}
	}

	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		if (onReceiveTitleListener != null && view == getActivie()) {
			onReceiveTitleListener.onReceiveTitle(view, "");
		}
	}

	/** Opens the page in a new view on top. */
	public WebView push(String url) {
		return push(url, true);
	}

	/**
	 * Opens the page: in a new view on top when newView is true and the stack is not at its
	 * greatest depth, else in the view on top.
	 */
	public WebView push(String url, boolean newView) {
		if (!newView || parent == null || (maxDepth > 0 && stack.size() >= maxDepth)) {
			WebView active = getActivie();
			active.loadUrl(url);
			return active;
		}
		WebView previous = getActivie();
		WebView view = new WebView(previous.getContext());
		initWebViewSettings(view);
		if (client != null) {
			view.setWebViewClient(client);
		}
		injectJavascriptInterfaces(view);
		if (onLongClickListener != null) {
			view.setOnLongClickListener(onLongClickListener);
		}
		if (layoutParams != null) {
			parent.addView(view, parent.indexOfChild(previous) + 1, layoutParams);
		} else {
			parent.addView(view, parent.indexOfChild(previous) + 1);
		}
		previous.setVisibility(View.GONE);
		stack.add(view);
		view.loadUrl(url);
		return view;
	}

	/** Opens the page in a new view on top, whatever the greatest depth. */
	public WebView pushNewUrl(String url) {
		int depth = maxDepth;
		maxDepth = 0;
		try {
			return push(url, true);
		} finally {
			maxDepth = depth;
		}
	}

	/** True when there is a view below the top one. */
	public boolean canStackBack() {
		return stack.size() > 1;
	}

	/** Removes the top view and shows the one below; returns the view now on top. */
	public WebView stackBack() {
		if (!canStackBack()) {
			return getActivie();
		}
		WebView top = stack.remove(stack.size() - 1);
		if (parent != null) {
			parent.removeView(top);
		}
		top.destroy();
		WebView active = getActivie();
		active.setVisibility(View.VISIBLE);
		return active;
	}

	/** True when the top view has history to go back in, or there is a view below it. */
	public boolean canHistoryBack() {
		return getActivie().canGoBack() || canStackBack();
	}

	/** Goes back in the top view's history, or else to the view below; returns the view on top. */
	public WebView historyBack() {
		WebView active = getActivie();
		if (active.canGoBack()) {
			active.goBack();
			return active;
		}
		return stackBack();
	}

	/** Destroys every view of the stack but the first, which belongs to its screen. */
	public void destroy() {
		while (stack.size() > 1) {
			WebView top = stack.remove(stack.size() - 1);
			if (parent != null) {
				parent.removeView(top);
			}
			top.destroy();
		}
		interfaces.clear();
		onReceiveTitleListener = null;
	}
}
