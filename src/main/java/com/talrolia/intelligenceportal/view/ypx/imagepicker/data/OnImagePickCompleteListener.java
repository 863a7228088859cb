/*
 * Receives the items of a pick that produced at least one item.
 */
package com.talrolia.intelligenceportal.view.ypx.imagepicker.data;

import com.talrolia.intelligenceportal.view.ypx.imagepicker.bean.ImageItem;

import java.util.ArrayList;

public interface OnImagePickCompleteListener {
	void onImagePickComplete(ArrayList<ImageItem> items);
}
