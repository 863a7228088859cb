/*
 * Shows the inherited bottom panel and gives its three buttons their actions. Each button first
 * dismisses the panel. Then the photo button starts the camera with request code REQUEST_CAMERA,
 * and the album button opens the image picker with REQUEST_ALBUM; the close button does nothing
 * more. The calling activity tells the two results apart by these request codes.
 */
package com.talrolia.intelligenceportal_demo.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.talrolia.intelligenceportal_jiangning.R;

/**
 * The bottom panel of the "me" page's head picture: take a photo (into the given file, request
 * 6) or pick one from the album (request 1); the activity's onActivityResult goes on to the crop.
 */
public class BottomView extends com.talrolia.intelligenceportal.view.BottomView {

	public static final int REQUEST_ALBUM = 1;
	public static final int REQUEST_CAMERA = 6;

	public BottomView(Context context, int theme, int layoutId) {
		super(context, theme, layoutId);
	}

	/**
	 * photoUri is where the camera app writes the full-size picture. With EXTRA_OUTPUT set, the
	 * result intent may carry no image data, so the caller reads the photo from this address.
	 */
	public void showPickPhotoWindow(boolean canceledOnTouchOutside, final Activity activity, final Uri photoUri) {
		showBottomView(canceledOnTouchOutside);
		View view = getView();
		view.findViewById(R.id.linear_photograph).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissBottomView();
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
				// Lets the camera app write into photoUri when it is a content URI.
				intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				activity.startActivityForResult(intent, REQUEST_CAMERA);
			}
		});
		view.findViewById(R.id.linear_album).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissBottomView();
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				intent.setType("image/*");
				activity.startActivityForResult(intent, REQUEST_ALBUM);
			}
		});
		view.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissBottomView();
			}
		});
	}
}
