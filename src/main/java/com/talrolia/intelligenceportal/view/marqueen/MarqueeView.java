package com.talrolia.intelligenceportal.view.marqueen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.talrolia.intelligenceportal.view.marqueen.util.OnItemClickListener;

import java.util.List;

/**
 * A flipper that shows the views of its MarqueeFactory one after another (every 3 seconds once
 * started), and tells a listener which item was clicked.
 */
public class MarqueeView<T extends View, E> extends ViewFlipper {

	private static final int INTERVAL = 3000;
	private MarqueeFactory<T, E> factory;
	private OnItemClickListener<T, E> onItemClickListener;

	public MarqueeView(Context context) {
		this(context, null);
	}

	public MarqueeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFlipInterval(INTERVAL);
	}

	/** The animations of the view coming in and the one going out. */
	public void setInAndOutAnim(int inAnimResId, int outAnimResId) {
		setInAnimation(AnimationUtils.loadAnimation(getContext(), inAnimResId));
		setOutAnimation(AnimationUtils.loadAnimation(getContext(), outAnimResId));
	}

	public void setMarqueeFactory(MarqueeFactory<T, E> factory) {
		this.factory = factory;
		factory.attachedToMarqueeView(this);
		removeAllViews();
		List<T> views = factory.getMarqueeViews();
		final List<E> data = factory.getData();
		for (int i = 0; i < views.size(); i++) {
			final T view = views.get(i);
			final int position = i;
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onItemClickListener != null) {
						onItemClickListener.onItemClickListener(view,
								data != null && position < data.size() ? data.get(position) : null, position);
					}
				}
			});
			addView(view);
		}
	}

	public void setOnItemClickListener(OnItemClickListener<T, E> listener) {
		this.onItemClickListener = listener;
	}
}
