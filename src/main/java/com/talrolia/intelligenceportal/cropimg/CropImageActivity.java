/*
 * Decodes the picture file named by the caller, cuts out its centred square, shrinks the square
 * when it is large, and shows it. On OK it writes the result to a JPEG in a cache directory and
 * returns that file's path to the caller. onClick relies only on the bitmap that onCreate built,
 * and onCreate finishes the activity early when decoding fails.
 */
package com.talrolia.intelligenceportal.cropimg;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.talrolia.intelligenceportal.share.ScreenShot;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal_jiangning.R;

import java.io.File;

/**
 * Crops the picture of the "path" extra to a square (the middle of it, at most 480 pixels) for
 * a head picture; OK returns RESULT_OK with the cropped file's "path".
 */
public class CropImageActivity extends Activity implements View.OnClickListener {

	private static final int MAX_SIZE = 480;
	/**
	 * The bitmap that is shown and later saved; it is set only after decoding succeeded.
	 */
	private Bitmap cropped;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.p1_activity_crop_image);
		ImageView imageView = (ImageView) findViewById(R.id.crop_image);
		findViewById(R.id.crop_ok).setOnClickListener(this);
		findViewById(R.id.crop_cancel).setOnClickListener(this);
		String path = getIntent().getStringExtra("path");
		// decodeFile yields null for an unreadable or non-image file, so that case takes the same
		// exit as a missing extra.
		Bitmap source = path == null ? null : BitmapFactory.decodeFile(path);
		if (source == null) {
			ToastUtils.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		// Example: an 800x600 picture gives side 600 and offsets (100, 0), so the crop spans x
		// 100..699. Since 600 > 480, the square is then scaled to 480x480.
		int side = Math.min(source.getWidth(), source.getHeight());
		Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2,
				(source.getHeight() - side) / 2, side, side);
		cropped = side > MAX_SIZE ? Bitmap.createScaledBitmap(square, MAX_SIZE, MAX_SIZE, true) : square;
		imageView.setImageBitmap(cropped);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.crop_ok) {
			// The external cache directory can be unavailable, in which case getExternalCacheDir
			// returns null, so the internal cache is used instead.
			File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
			// The file name is fixed, so each save overwrites the previous crop.
			File file = new File(dir, "crop_head.jpg");
			// When savePic returns false, the activity reports a cancel instead of returning a
			// path.
			if (ScreenShot.savePic(cropped, file.getAbsolutePath())) {
				Intent data = new Intent();
				data.putExtra("path", file.getAbsolutePath());
				setResult(RESULT_OK, data);
			} else {
				setResult(RESULT_CANCELED);
			}
			finish();
		} else if (v.getId() == R.id.crop_cancel) {
			setResult(RESULT_CANCELED);
			finish();
		}
	}
}
