/*
 * Implements IPickerPresenter with Glide for thumbnails and short toasts for messages.
 */
package com.talrolia.intelligenceportal_demo;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.talrolia.intelligenceportal.view.ypx.imagepicker.bean.ImageItem;
import com.talrolia.intelligenceportal.view.ypx.imagepicker.presenter.IPickerPresenter;

import java.io.File;

/**
 * The picker's look in the WeChat style: thumbnails through Glide, tips as toasts.
 */
public class WeChatPresenter implements IPickerPresenter {

	@Override
	public void displayImage(ImageView imageView, ImageItem item, int size) {
		// The local copy's path wins; the uri string is parsed only when no path was set.
		Object model = item.getPath() != null ? new File(item.getPath()) : Uri.parse(item.getUriPath());
		// override(size, size) has Glide load a square of that size rather than the full image.
		Glide.with(imageView.getContext()).load(model).override(size, size).into(imageView);
	}

	@Override
	public void tip(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
