package com.talrolia.intelligenceportal_demo.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads the home pages' pictures from their addresses into image views, with a placeholder
 * while loading and when loading fails.
 */
public class ImageUtils {

	private static RequestOptions options(int placeHolderResId) {
		RequestOptions options = new RequestOptions();
		if (placeHolderResId != -1 && placeHolderResId != 0) {
			options = options.placeholder(placeHolderResId).error(placeHolderResId);
		}
		return options;
	}

	/** The picture cropped to fill the view. */
	public static void loadImage(ImageView view, String url, int placeHolderResId) {
		if (view == null) {
			return;
		}
		Glide.with(view.getContext()).load(url).apply(options(placeHolderResId).centerCrop()).into(view);
	}

	/** The whole picture inside the view. */
	public static void loadImageSrc(ImageView view, String url, int placeHolderResId) {
		if (view == null) {
			return;
		}
		Glide.with(view.getContext()).load(url).apply(options(placeHolderResId).fitCenter()).into(view);
	}

	/** The picture of a pop-up, at its own size and not cached on disk, so a new one shows at once. */
	public static void loadImageSrcPopu(ImageView view, String url, int placeHolderResId) {
		if (view == null) {
			return;
		}
		Glide.with(view.getContext()).load(url)
				.apply(options(placeHolderResId).fitCenter()
						.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE))
				.into(view);
	}
}
