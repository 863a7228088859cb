package com.talrolia.intelligenceportal.view.xmarqueeview;

import android.view.View;

import java.util.List;

/**
 * Makes and fills the rows of an XMarqueeView.
 */
public abstract class XMarqueeViewAdapter<T> {

	protected List<T> mDatas;
	private XMarqueeView marqueeView;

	public XMarqueeViewAdapter(List<T> datas) {
		this.mDatas = datas;
	}

	public void setData(List<T> datas) {
		this.mDatas = datas;
		if (marqueeView != null) {
			marqueeView.setAdapter(this);
		}
	}

	public int getItemCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	/** A new, empty row. */
	public abstract View onCreateView(XMarqueeView parent);

	/** Fills the row with the item at position. */
	public abstract void onBindView(View parent, View view, int position);

	void attach(XMarqueeView view) {
		this.marqueeView = view;
	}
}
