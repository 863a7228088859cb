/*
 * Lists remind options by their time name, one text row each, from the list given at construction.
 * A null list gives zero rows. Row views are inflated once and reused through a holder stored in
 * the view tag.
 */
package com.talrolia.intelligenceportal.adapter.my.calendar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrolia.intelligenceportal.utils.calendar.RemindEntity;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.List;

/**
 * 提醒时间选择列表：每行显示一个提醒选项的名称
 */
public class NewRemindAdapter extends BaseAdapter {

	private final Context mContext;
	private final List<RemindEntity> list;

	public NewRemindAdapter(Context mContext, List<RemindEntity> list) {
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the RemindEntity at that position; with a null list this would fail, but
		// getCount reports 0 rows then.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HoldView holdView;
		if (convertView == null) {
			holdView = new HoldView();
			// Inflated without a parent, so layout params on the root of new_remind_item are not
			// applied.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.new_remind_item, null);
			holdView.text_name = (TextView) convertView.findViewById(R.id.text_name);
			convertView.setTag(holdView);
		} else {
			holdView = (HoldView) convertView.getTag();
		}
		// The shown text comes only from getTimeName; no other field of the entity is displayed.
		holdView.text_name.setText(list.get(position).getTimeName());
		return convertView;
	}

	class HoldView {
		private TextView text_name;
	}
}
