package com.talrolia.intelligenceportal_demo.idckeyboard;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

/**
 * The view that shows the app's own number keyboards (ID card, password) in a screen's layout.
 */
public class IdcKeyboardView extends KeyboardView {

	public IdcKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IdcKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
