package com.talrolia.intelligenceportal_demo.idckeyboard;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

/**
 * The app's own on-screen keyboard (ID card numbers, passwords): a KeyboardView placed in a
 * layout, which IdcKeyboardUtil and DefineKeyboardUtil fill with a keyboard and show or hide.
 */
public class IdcKeyboardView extends KeyboardView {

	public IdcKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IdcKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
