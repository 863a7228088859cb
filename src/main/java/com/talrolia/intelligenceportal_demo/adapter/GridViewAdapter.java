/*
 * Binds a list of local grid entries to grid cells, each cell showing an image resource and a line
 * of text. It reuses recycled views through a holder stored in the view tag.
 */
package com.talrolia.intelligenceportal_demo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrolia.intelligenceportal_demo.entity.GridViewItemEntity;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.List;

public class GridViewAdapter extends BaseAdapter {

	private List<GridViewItemEntity> listItem;
	private Context mContext;

	public GridViewAdapter(Context context, List<GridViewItemEntity> listItem) {
		this.mContext = context;
		this.listItem = listItem;
	}

	@Override
	public int getCount() {
		// One cell per entry, with no padding; an empty list shows an empty grid.
		return listItem.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HoldView holdView = null;
		View view = null;
		if (convertView == null) {
			holdView = new HoldView();
			view = LayoutInflater.from(mContext).inflate(R.layout.new_city_grid_item, null);
			holdView.imgItem = (ImageView) view.findViewById(R.id.imgItem);
			holdView.textItem = (TextView) view.findViewById(R.id.textItem);

			view.setTag(holdView);
		} else {
			// A recycled view is returned as is, with its holder taken from the tag.
			holdView = (HoldView) convertView.getTag();
			view = convertView;
		}
		GridViewItemEntity item = listItem.get(position);
		// getImgRes is set as a drawable resource id synchronously, so no placeholder reset is
		// needed here.
		holdView.imgItem.setImageResource(item.getImgRes());
		holdView.textItem.setText(item.getContent());

		return view;
	}

	class HoldView {
		private ImageView imgItem;
		private TextView textItem;
	}

}
