package com.talrolia.intelligenceportal.activity.sports;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The grid whose items are reordered by dragging, under the name the "all services" page uses;
 * it is view.city.DragGridView.
 */
public class DragGridView extends com.talrolia.intelligenceportal.view.city.DragGridView {

	public DragGridView(Context context) {
		super(context);
	}

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
