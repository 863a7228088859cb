/*
 * Shows history-today entries, one content line per row, reusing inflated rows through a HoldView
 * tag. Like the activity list, it reports five rows when the list is null or empty and leaves
 * their text as inflated.
 */
package com.talrolia.intelligenceportal.adapter.my;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrolia.intelligenceportal.model.my.calendar.HistoryTodayEntity;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.List;

/**
 * @ClassName: MyHistoryAdapter 
 * @Description: 个人日历历史今日适配器
 *
 */
public class MyHistoryAdapter extends BaseAdapter {
	
	private final Context mContext;
	private final List<HistoryTodayEntity> list;
	
	public MyHistoryAdapter(Context mContext, List<HistoryTodayEntity> list) {
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getCount() {
		
		// A null or empty list still yields five rows, and getView guards with the same test
		// before calling list.get.
		return list != null && list.size() != 0? list.size() : 5;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		HoldView holdView;
		View view;
		// New rows are inflated once and their TextView is cached in the tag; recycled rows reuse
		// the holder.
		if (convertView == null) {
			holdView = new HoldView();
			view = LayoutInflater.from(mContext).inflate(R.layout.my_history_item, null);
			holdView.text_content = (TextView) view.findViewById(R.id.content);
			view.setTag(holdView);
			
		}else {
			holdView = (HoldView) convertView.getTag();
			view = convertView;
		}
		// Skipped for placeholder rows, whose positions have no matching entry.
		if (list != null && list.size() != 0) {
			holdView.text_content.setText(list.get(position).getContent());
		}
		
		
		return view;
	}
	
	class HoldView{

		private TextView text_content;	  //内容
	}

}
