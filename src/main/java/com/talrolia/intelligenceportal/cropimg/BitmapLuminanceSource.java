/*
 * Turns an Android bitmap into the one-byte-per-pixel luminance grid that ZXing decodes from. The
 * constructor reads every pixel once and stores a weighted grey value row by row. getMatrix and
 * getRow then serve that stored grid.
 */
package com.talrolia.intelligenceportal.cropimg;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

/**
 * The brightness of a picture's pixels, for ZXing to find a code in it.
 */
public class BitmapLuminanceSource extends LuminanceSource {

	private final byte[] bitmapPixels;

	public BitmapLuminanceSource(Bitmap bitmap) {
		super(bitmap.getWidth(), bitmap.getHeight());
		// Reads the whole bitmap as packed ARGB ints, one per pixel in row order, using the width
		// as the row stride.
		int[] data = new int[bitmap.getWidth() * bitmap.getHeight()];
		this.bitmapPixels = new byte[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(data, 0, getWidth(), 0, 0, getWidth(), getHeight());
		for (int i = 0; i < data.length; i++) {
			int p = data[i];
			int r = (p >> 16) & 0xff;
			int g = (p >> 8) & 0xff;
			int b = p & 0xff;
			// Green counts twice, as in a simple luminance estimate: pure green with 255 gives 510
			// / 4 = 127, and white gives 1020 / 4 = 255.
			bitmapPixels[i] = (byte) ((r + 2 * g + b) / 4);
		}
	}

	@Override
	public byte[] getMatrix() {
		return bitmapPixels;
	}

	@Override
	public byte[] getRow(int y, byte[] row) {
		// The caller's array is reused when it is long enough; otherwise a new one of the exact
		// width is made.
		if (row == null || row.length < getWidth()) {
			row = new byte[getWidth()];
		}
		// Row y starts at y * width in the stored grid, which is the same layout the constructor
		// filled.
		System.arraycopy(bitmapPixels, y * getWidth(), row, 0, getWidth());
		return row;
	}
}
