/*
 * Backs a paging view with one ImageView per picture URL, stretched to fill its slot. The shared
 * ImageLoader is set up with a default configuration if it has not been set up yet. Every view is
 * filled through displayImage with memory and disk caching. Recycled views are reused as they are,
 * since every row is the same plain ImageView.
 */
package com.talrolia.intelligenceportal.adapter.family;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

/**
 * Pages of a help picture strip: one full-size image per URL, loaded through Universal Image
 * Loader.
 */
public class HelpImageAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> picList;
	private DisplayImageOptions options;

	public HelpImageAdapter(Context context, List<String> picList) {
		mContext = context;
		this.picList = picList;
		// The ImageLoader singleton must be initialised before displayImage is called; this check
		// leaves any existing configuration in place.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
		}
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
	}

	@Override
	public int getCount() {
		return picList.size();
	}

	@Override
	public Object getItem(int position) {
		return picList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image;
		if (convertView == null) {
			image = new ImageView(mContext);
			image.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
			// FIT_XY stretches the picture to the exact bounds, ignoring its aspect ratio.
			image.setScaleType(ImageView.ScaleType.FIT_XY);
		} else {
			image = (ImageView) convertView;
		}
		// Loads asynchronously; a reused view is simply given the URL for its new position.
		ImageLoader.getInstance().displayImage(picList.get(position), image, options);
		return image;
	}

}
