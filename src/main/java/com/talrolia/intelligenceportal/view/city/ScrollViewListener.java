package com.talrolia.intelligenceportal.view.city;

/**
 * Receives the scroll offsets of a MyScrollView, new and old.
 */
public interface ScrollViewListener {
	void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy);
}
