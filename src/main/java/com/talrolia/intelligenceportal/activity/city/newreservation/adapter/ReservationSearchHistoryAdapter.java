/*
 * Shows the saved search-history strings as a plain text list. Each row holds a single TextView
 * cached in a HoldView tag and reused when the ListView recycles the row, and the caller's list is
 * read directly on every getCount and getView.
 */
package com.talrolia.intelligenceportal.activity.city.newreservation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrolia.intelligenceportal_jiangning.R;

import java.util.List;

public class ReservationSearchHistoryAdapter extends BaseAdapter {
	private final Context mContext;
	private final List<String> listStr;

	public ReservationSearchHistoryAdapter(Context mContext,
			List<String> listStr) {
		this.mContext = mContext;
		this.listStr = listStr;
	}

	@Override
	public int getCount() {
		return listStr.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the history string itself, so a click handler can read the chosen entry from the
		// adapter.
		return listStr.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final HoldView holdView;
		if (convertView == null) {
			holdView = new HoldView();
			convertView = LayoutInflater.from(mContext).inflate( R.layout.reservation_search_history_item, null);
		
			holdView.textContent = (TextView) convertView.findViewById(R.id.textContent);
			convertView.setTag(holdView);
		} else {
			holdView = (HoldView) convertView.getTag();

		}
		// The text is set on every bind, including recycled rows, so a reused view never keeps the
		// string from its previous position.
		holdView.textContent.setText(listStr.get(position));
		return convertView;
	}

	class HoldView {
		
		private TextView textContent;
	}

}
