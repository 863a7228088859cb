package com.talrolia.intelligenceportal.adapter.family;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Pages of a help ViewFlow: one full-size picture per URL.
 */
public class HelpImageAdapter extends BaseAdapter {

	private final Context context;
	private final List<String> picList;

	public HelpImageAdapter(Context context, List<String> picList) {
		this.context = context;
		this.picList = picList;
	}

	@Override
	public int getCount() {
		return picList == null ? 0 : picList.size();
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
		ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		Glide.with(context).load(picList.get(position)).into(imageView);
		return imageView;
	}
}
