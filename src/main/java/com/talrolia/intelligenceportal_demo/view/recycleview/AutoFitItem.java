package com.talrolia.intelligenceportal_demo.view.recycleview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * One row of an AutoFitRecycleViewAdapter: it makes its own view (from the layout given, or by
 * overriding onCreateView) and fills it in onBindView. Rows of one list may all look different.
 */
public abstract class AutoFitItem {

	protected Context mContext;
	protected LayoutInflater mInflater;
	private int layoutId;
	private Object data;
	private Object tag;

	public AutoFitItem(Context context) {
		this(context, 0);
	}

	public AutoFitItem(Context context, int layoutId) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.layoutId = layoutId;
	}

	/** The row's view; by default the layout given to the constructor. */
	public View onCreateView() {
		return mInflater.inflate(layoutId, null);
	}

	/** Keeps the data that onBindView receives. */
	public void bindData(Object data) {
		this.data = data;
	}

	public Object getData() {
		return data;
	}

	/** Fills the row's view; data is what bindData kept. */
	public void onBindView(int position, View view, Object data) {
	}

	public Object getTag() {
		return tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}
}
