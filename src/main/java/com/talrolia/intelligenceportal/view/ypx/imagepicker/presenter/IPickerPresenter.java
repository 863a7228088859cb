/*
 * Draws an ImageItem's thumbnail into an ImageView at a given size and shows a short message.
 */
package com.talrolia.intelligenceportal.view.ypx.imagepicker.presenter;

import android.content.Context;
import android.widget.ImageView;

import com.talrolia.intelligenceportal.view.ypx.imagepicker.bean.ImageItem;

/**
 * How the picker shows thumbnails and tips.
 */
public interface IPickerPresenter {
	void displayImage(ImageView imageView, ImageItem item, int size);

	void tip(Context context, String msg);
}
