/*
 * Keeps a TextView's marquee scrolling without real focus: isFocused always returns true, and
 * focus changes never reach the superclass.
 */
package com.talrolia.intelligenceportal.utils.marqueetext;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeText extends TextView {

	public MarqueeText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MarqueeText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MarqueeText(Context context) {
		super(context);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect) {
		// focus changes are ignored so the marquee keeps scrolling
	}

	@Override
	public boolean isFocused() {
		return true;
	}

}
