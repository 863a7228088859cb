package com.talrolia.intelligenceportal.view.ypx.imagepicker.data;

import com.talrolia.intelligenceportal.view.ypx.imagepicker.bean.PickerError;

/**
 * Also told when the pick ends without items.
 */
public interface OnImagePickCompleteListener2 extends OnImagePickCompleteListener {
	void onPickFailed(PickerError error);
}
