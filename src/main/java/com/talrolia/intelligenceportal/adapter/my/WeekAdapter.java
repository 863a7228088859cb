/*
 * Fills a grid with one text cell per string in the given array and reuses cells through a
 * HoldView tag, so each getView call only sets the cell text.
 */
package com.talrolia.intelligenceportal.adapter.my;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrolia.intelligenceportal_jiangning.R;

public class WeekAdapter extends BaseAdapter {
	
	private final Context mContext;
	private final String[] list;
	
	
	public WeekAdapter(Context context, String[] list) {
		this.mContext = context;
		this.list = list;
	} 

	@Override
	public int getCount() {
		// The array must be non-null, and its length is the cell count; for example, seven entries
		// give seven cells.
		return list.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int index, View convertView, ViewGroup parent) {
		
		HoldView holdView;
		View view;
		
		// Inflates and caches the TextView only for new cells; recycled cells reuse the tagged
		// holder and just receive new text.
		if (convertView == null) {
			
			holdView = new HoldView();
			view = LayoutInflater.from(mContext).inflate(R.layout.grid_week_item, null);
			holdView.textWeek = (TextView) view.findViewById(R.id.text_week);
			view.setTag(holdView);
		}else {
			holdView = (HoldView) convertView.getTag();
			view = convertView;
		}
		
		
		holdView.textWeek.setText(list[index]);
		
		return view;
	}
	
	class HoldView{
		private TextView textWeek;
	}

}
