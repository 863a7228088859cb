/*
 * Shows a bottom sheet with camera, album and cancel rows. Each row dismisses the sheet first; the
 * camera and album rows then start an activity for result on the given activity. The caller's
 * onActivityResult therefore tells the replies apart by REQUEST_ALBUM and REQUEST_CAMERA. For the
 * camera, the photo is written to the uri passed in rather than returned, so the caller must keep
 * that uri to read it.
 */
package com.talrolia.intelligenceportal.cropimg;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talrolia.intelligenceportal_jiangning.R;

/**
 * Bottom pop-up to get a picture: the album answers the activity with request code 1, the camera
 * (writing to uri) with request code 6. selectPhotoType "onlyAlbum" or "onlyCamera" leaves one
 * choice.
 */
public class PickPhotoPopuNew extends PopupWindow {

	public static final int REQUEST_ALBUM = 1;
	public static final int REQUEST_CAMERA = 6;

	private final Activity activity;
	/**
	 * The target the camera app writes to; the camera app must be able to be granted write access
	 * to it.
	 */
	private final Uri uri;

	public PickPhotoPopuNew(Activity activity, Uri uri) {
		// With no type, both choices are shown.
		this(activity, uri, null);
	}

	public PickPhotoPopuNew(final Activity activity, Uri uri, String selectPhotoType) {
		super(activity);
		this.activity = activity;
		this.uri = uri;
		View v = LayoutInflater.from(activity).inflate(R.layout.pickphoto_popu_new, null);
		setContentView(v);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0x00000000));

		TextView camera = (TextView) v.findViewById(R.id.pick_photo_camera);
		TextView album = (TextView) v.findViewById(R.id.pick_photo_album);
		TextView cancel = (TextView) v.findViewById(R.id.pick_photo_cancel);
		// Any other value, including null, leaves both the camera and album rows visible.
		if ("onlyAlbum".equals(selectPhotoType)) {
			camera.setVisibility(View.GONE);
		} else if ("onlyCamera".equals(selectPhotoType)) {
			album.setVisibility(View.GONE);
		}
		camera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
				takePhoto();
			}
		});
		album.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
				pickFromAlbum();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
	}

	private void takePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		// These flags let the camera app write to a content URI that belongs to this app.
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		activity.startActivityForResult(intent, REQUEST_CAMERA);
	}

	private void pickFromAlbum() {
		// The URI of the picked item comes back as the data of the result intent.
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		activity.startActivityForResult(intent, REQUEST_ALBUM);
	}
}
