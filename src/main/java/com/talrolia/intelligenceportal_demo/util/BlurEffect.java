package com.talrolia.intelligenceportal_demo.util;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * A fast box blur of a picture (for the frosted backdrop of pop-ups).
 */
public class BlurEffect {

	/** A blurred copy of the picture; radius in pixels (1 or more). */
	public static Bitmap fastblur(Context context, Bitmap sentBitmap, int radius) {
		if (sentBitmap == null) {
			return null;
		}
		Bitmap bitmap = sentBitmap.copy(sentBitmap.getConfig() != null ? sentBitmap.getConfig()
				: Bitmap.Config.ARGB_8888, true);
		if (radius < 1) {
			return bitmap;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pix = new int[w * h];
		bitmap.getPixels(pix, 0, w, 0, 0, w, h);
		int[] tmp = new int[w * h];
		blurPass(pix, tmp, w, h, radius, true);
		blurPass(tmp, pix, w, h, radius, false);
		bitmap.setPixels(pix, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/** One box-blur pass along rows (horizontal) or columns. */
	private static void blurPass(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
		int lines = horizontal ? h : w;
		int len = horizontal ? w : h;
		for (int line = 0; line < lines; line++) {
			for (int i = 0; i < len; i++) {
				int a = 0, red = 0, g = 0, b = 0, n = 0;
				for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
					int p = horizontal ? in[line * w + k] : in[k * w + line];
					a += (p >>> 24) & 0xff;
					red += (p >> 16) & 0xff;
					g += (p >> 8) & 0xff;
					b += p & 0xff;
					n++;
				}
				int value = ((a / n) << 24) | ((red / n) << 16) | ((g / n) << 8) | (b / n);
				if (horizontal) {
					out[line * w + i] = value;
				} else {
					out[i * w + line] = value;
				}
			}
		}
	}
}
