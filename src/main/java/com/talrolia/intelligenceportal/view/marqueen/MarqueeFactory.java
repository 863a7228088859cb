/*
 * Turns data into views for a MarqueeView: setData builds one view per item through
 * generateMarqueeItemView and, if a MarqueeView is attached, hands itself to it again so the
 * flipper replaces its children with the new views.
 */
package com.talrolia.intelligenceportal.view.marqueen;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the views of a MarqueeView, one from each data item.
 */
public abstract class MarqueeFactory<T extends View, E> {

	protected Context mContext;
	protected List<E> datas;
	protected List<T> mViews;
	private MarqueeView<T, E> mMarqueeView;

	public MarqueeFactory(Context mContext) {
		this.mContext = mContext;
	}

	/** The view that shows one item. */
	public abstract T generateMarqueeItemView(E data);

	public void setData(List<E> datas) {
		// Null is ignored, keeping the previous data and views.
		if (datas == null) {
			return;
		}
		this.datas = datas;
		mViews = new ArrayList<T>();
		for (int i = 0; i < datas.size(); i++) {
			mViews.add(generateMarqueeItemView(datas.get(i)));
		}
		if (mMarqueeView != null) {
			mMarqueeView.setMarqueeFactory(this);
		}
	}

	public List<E> getData() {
		return datas;
	}

	public List<T> getMarqueeViews() {
		// An empty list before any data, so MarqueeView can iterate without a null check.
		return mViews != null ? mViews : new ArrayList<T>();
	}

	/**
	 * Set by MarqueeView.setMarqueeFactory, so that later setData calls refresh that view.
	 */
	void attachedToMarqueeView(MarqueeView<T, E> marqueeView) {
		this.mMarqueeView = marqueeView;
	}
}
