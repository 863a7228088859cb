package com.talrolia.intelligenceportal.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list of the voice assistant's answers (traffic questions), shown at its full height in its
 * scrolling page.
 */
public class VoiceTrafficListView extends ListView {

	public VoiceTrafficListView(Context context) {
		super(context);
	}

	public VoiceTrafficListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
