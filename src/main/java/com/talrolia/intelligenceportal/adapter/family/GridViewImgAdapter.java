/*
 * Shows a list of bitmaps as square, center-cropped image cells, reusing recycled ImageViews.
 */
package com.talrolia.intelligenceportal.adapter.family;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

public class GridViewImgAdapter extends BaseAdapter {
	private Context mContext;
	private List<Bitmap> arrayImg; 

	public GridViewImgAdapter(Context context, List<Bitmap> arrayImg) {
		mContext = context;
		this.arrayImg = arrayImg;
	}

	@Override
	public int getCount() {
		return arrayImg.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView iv_temp;
		if (convertView == null) {
			iv_temp = new ImageView(mContext);
			// A new cell is fixed at 205 by 205 pixels with 5 pixels of padding on each side, and
			// CENTER_CROP fills the square; a recycled cell keeps these settings and only gets its
			// bitmap swapped.
			iv_temp.setLayoutParams(new AbsListView.LayoutParams(205, 205));
			iv_temp.setScaleType(ImageView.ScaleType.CENTER_CROP);
			iv_temp.setPadding(5, 5, 5, 5);
		} else {
			iv_temp = (ImageView) convertView;
		}
		iv_temp.setImageBitmap(arrayImg.get(position));
		return iv_temp;
	}

}
