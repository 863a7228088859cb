package com.talrolia.intelligenceportal.utils.decodeimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes pictures from files at no more than the size asked for, to spare memory.
 */
public class BitmapManage {

	private final Context context;

	public BitmapManage(Context context) {
		this.context = context;
	}

	/** The picture of the file, scaled down by powers of two to about reqWidth x reqHeight. */
	public Bitmap decodeFile(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (reqWidth > 0 && reqHeight > 0
				&& (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight)) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
