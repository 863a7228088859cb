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

import com.talrolia.intelligenceportal_jiangning.R;

/**
 * The picture chooser that slides up from the bottom: take a photo (the camera writes it to the
 * given uri; the activity gets request code REQUEST_CAMERA), pick one from the album (request code
 * REQUEST_ALBUM, the picture's uri in the result's data) or cancel. A selectPhotoType of "camera"
 * or "album" offers only that one way.
 */
public class PickPhotoPopuNew extends PopupWindow implements View.OnClickListener {

	public static final int REQUEST_ALBUM = 1;
	public static final int REQUEST_CAMERA = 6;

	private final Activity activity;
	private final Uri uri;

	public PickPhotoPopuNew(Activity activity, Uri uri) {
		this(activity, uri, null);
	}

	public PickPhotoPopuNew(Activity activity, Uri uri, String selectPhotoType) {
		super(LayoutInflater.from(activity).inflate(R.layout.pick_photo_popu, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		this.activity = activity;
		this.uri = uri;
		View view = getContentView();
		View camera = view.findViewById(R.id.pick_photo_camera);
		View album = view.findViewById(R.id.pick_photo_album);
		camera.setOnClickListener(this);
		album.setOnClickListener(this);
		view.findViewById(R.id.pick_photo_cancel).setOnClickListener(this);
		view.setOnClickListener(this);
		if ("camera".equals(selectPhotoType)) {
			album.setVisibility(View.GONE);
		} else if ("album".equals(selectPhotoType)) {
			camera.setVisibility(View.GONE);
		}
		setBackgroundDrawable(new ColorDrawable(0x80000000));
	}

	@Override
	public void onClick(View v) {
		dismiss();
		int id = v.getId();
		if (id == R.id.pick_photo_camera) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			activity.startActivityForResult(intent, REQUEST_CAMERA);
		} else if (id == R.id.pick_photo_album) {
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			activity.startActivityForResult(intent, REQUEST_ALBUM);
		}
	}
}
