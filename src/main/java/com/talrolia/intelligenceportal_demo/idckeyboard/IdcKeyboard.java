package com.talrolia.intelligenceportal_demo.idckeyboard;

import android.content.Context;
import android.inputmethodservice.Keyboard;

/**
 * The keyboard of ID card numbers (digits, X, delete and done), loaded from its XML.
 */
public class IdcKeyboard extends Keyboard {

	public IdcKeyboard(Context context, int xmlLayoutResId) {
		super(context, xmlLayoutResId);
	}
}
