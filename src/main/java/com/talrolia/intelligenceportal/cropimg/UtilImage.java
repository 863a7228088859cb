/*
 * Maps a photo's EXIF orientation tag to clockwise degrees, so callers know how far to rotate it
 * upright.
 */
package com.talrolia.intelligenceportal.cropimg;

import android.media.ExifInterface;

import java.io.File;
import java.io.IOException;

/**
 * 图片工具
 */
public class UtilImage {

	/**
	 * 照片EXIF信息中的旋转角度（0、90、180、270），读不到时为0
	 */
	public static int getExifRotation(File imageFile) {
		if (imageFile == null || !imageFile.exists()) {
			return 0;
		}
		try {
			ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
			// Only the three pure rotations count; flipped, transposed and undefined orientations
			// all yield 0.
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
		} catch (IOException e) {
			e.printStackTrace();
			return 0;
		}
	}
}
