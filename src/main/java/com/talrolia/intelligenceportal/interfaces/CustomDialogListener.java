package com.talrolia.intelligenceportal.interfaces;

/**
 * A button of a dialog was clicked.
 */
public interface CustomDialogListener {
	void Onclick();
}
