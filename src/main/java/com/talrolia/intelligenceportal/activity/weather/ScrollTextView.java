package com.talrolia.intelligenceportal.activity.weather;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The warning line of the weather screen: a one-line text that scrolls sideways (marquee) while
 * selected, showing the text given to setScrollText.
 */
public class ScrollTextView extends AppCompatTextView {

	public ScrollTextView(Context context) {
		this(context, null);
	}

	public ScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		setMarqueeRepeatLimit(-1);
		setHorizontallyScrolling(true);
	}

	public void setScrollText(String text) {
		setText(text);
		setSelected(true);
	}

	@Override
	public boolean isFocused() {
		return true;
	}
}
