/*
 * Binds MyActivityInfo entries to activity list rows, using the public-activity layout or the
 * personal one. getView reuses inflated rows through HoldView, fills time, content and ring icon
 * from the entry, and shows the arrow. With a null or empty list it reports five rows that keep
 * the layout's own text and hide the arrow.
 */
package com.talrolia.intelligenceportal.adapter.my;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrolia.intelligenceportal.model.my.MyActivityInfo;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.List;

public class MyActivityAdapter extends BaseAdapter {
	
	private final Context mContext;
	private final List<MyActivityInfo> list;
	/**
	 * Fixed per adapter, so every row uses one layout and recycled rows always match it.
	 */
	private final boolean isPublic;       //是否是公共活动列表
	
	public MyActivityAdapter(Context mContext, List<MyActivityInfo> list,
			boolean isPublic) {
		this.mContext = mContext;
		this.list = list;
		this.isPublic = isPublic;
		
	}

	@Override
	public int getCount() {
		
		// Null or empty data reports five rows, which getView draws without reading the list.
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
		if (convertView == null) {
			holdView = new HoldView();
			if (isPublic) {
				// Inflating with a null parent means the row's root layout parameters from XML are
				// not applied.
				view = LayoutInflater.from(mContext).inflate(R.layout.public_activity_item, null);
			}else {
				view = LayoutInflater.from(mContext).inflate(R.layout.my_activity_item, null);	
			}
			holdView.text_time = (TextView) view.findViewById(R.id.text_time);
			holdView.text_content = (TextView) view.findViewById(R.id.text_content);
			holdView.img_ring = (ImageView) view.findViewById(R.id.img_ring);
			holdView.img_arrow = (ImageView) view.findViewById(R.id.img_arrow);
			view.setTag(holdView);	
		}else {
			holdView = (HoldView) convertView.getTag();
			view = convertView;
		}
		
		
		if (list != null && list.size() != 0) {
			if (isPublic) {
				// Start and end times are joined with " - ", so "09:00" and "10:00" show as "09:00
				// - 10:00".
				holdView.text_time.setText(list.get(position).getStartTime() + " - " + list.get(position).getEndTime());
			}else {
				// Only the personal branch makes the ring icon visible; in public rows its
				// visibility is left as inflated.
				holdView.img_ring.setVisibility(ViewGroup.VISIBLE);
				holdView.text_time.setText(list.get(position).getTime());
			}
			holdView.text_content.setText(list.get(position).getContent());
			holdView.img_arrow.setVisibility(ViewGroup.VISIBLE);
			
			// Only the exact string "0" selects ring_icon; null or any other value selects
			// no_ring_icon.
			if (list.get(position).getRing() != null && "0".equals(list.get(position).getRing())) {
				holdView.img_ring.setBackgroundResource(R.drawable.ring_icon);
			}else {
				holdView.img_ring.setBackgroundResource(R.drawable.no_ring_icon);
			}
		}else {
			// INVISIBLE hides the arrow but keeps its space, so placeholder rows keep the same
			// layout width.
			holdView.img_arrow.setVisibility(ViewGroup.INVISIBLE);
		}
		
		
		
		return view;
	}
	
	class HoldView{
		private TextView text_time;       //时间
		private TextView text_content;	  //内容
		private ImageView img_ring;       //响铃
		private ImageView img_arrow;       //>
	}

}
