package com.talrolia.intelligenceportal.cropimg;

import android.media.ExifInterface;

import java.io.File;

/**
 * Picture helpers for the photo pickers.
 */
public class UtilImage {

	/**
	 * How far the camera turned the picture, from its EXIF data: 0, 90, 180 or 270 degrees (0 when
	 * unknown).
	 */
	public static int getExifRotation(File imageFile) {
		if (imageFile == null || !imageFile.exists()) {
			return 0;
		}
		try {
			ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
			switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					return 90;
				case ExifInterface.ORIENTATION_ROTATE_180:
					return 180;
				case ExifInterface.ORIENTATION_ROTATE_270:
					return 270;
				default:
					return 0;
			}
		} catch (Exception e) {
			return 0;
		}
	}
}
