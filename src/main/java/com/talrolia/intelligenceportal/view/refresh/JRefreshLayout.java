package com.talrolia.intelligenceportal.view.refresh;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The layout that a JRefreshHeader belongs to: it tells its header the refresh states (prepare,
 * refresh, complete and back to rest) and its listener when a refresh starts.
 */
public class JRefreshLayout extends FrameLayout {

	public interface JRefreshListener {
		void onRefresh(JRefreshLayout refreshLayout);
	}

	private JRefreshHeader header;
	private JRefreshListener refreshListener;
	private boolean refreshing;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public JRefreshLayout(Context context) {
		super(context);
	}

	public JRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setHeaderView(JRefreshHeader header) {
		this.header = header;
		if (header != null) {
			header.onReset(this);
		}
	}

	public JRefreshHeader getHeader() {
		return header;
	}

	public void setJRefreshListener(JRefreshListener listener) {
		this.refreshListener = listener;
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	/** Starts a refresh: the header shows it and the listener is told. */
	public void autoRefresh() {
		if (refreshing) {
			return;
		}
		refreshing = true;
		if (header != null) {
			header.onPrepare(this);
			header.onScroll(this, header.refreshHeight(), 1f, true);
			header.onRefresh(this);
		}
		if (refreshListener != null) {
			refreshListener.onRefresh(this);
		}
	}

	/** Ends the refresh; the header keeps its finished state for its retention time. */
	public void refreshComplete(boolean succeed) {
		if (!refreshing) {
			return;
		}
		refreshing = false;
		if (header == null) {
			return;
		}
		header.onComplete(this, succeed);
		long retention = succeed ? header.succeedRetention() : header.failingRetention();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!refreshing && header != null) {
					header.onReset(JRefreshLayout.this);
				}
			}
		}, retention);
	}
}
