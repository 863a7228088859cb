package com.talrolia.intelligenceportal.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Sizes of the city page's ad pictures: they fill the screen's width at a 23:8 ratio.
 */
public class BitmapOper {

	private static BitmapOper instance;
	private final int screenWidth;

	private BitmapOper(Context context) {
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
	}

	public static synchronized BitmapOper getInstance(Context context) {
		if (instance == null) {
			instance = new BitmapOper(context);
		}
		return instance;
	}

	/** Height of an ad picture across the screen's width. */
	public int heightCityAd() {
		return screenWidth * 8 / 23;
	}

	/** The picture scaled to the screen's width and the ad's height. */
	public Bitmap operBitmap(Bitmap bitmap) {
		if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
			return bitmap;
		}
		return Bitmap.createScaledBitmap(bitmap, screenWidth, heightCityAd(), true);
	}
}
