/*
 * Binds a list of CalendarInfo day entries to calendar grid cells for an adapter view, one cell
 * per list element. getView reuses recycled cells through the HoldView holder, then applies its
 * styling steps in a fixed order. The day background comes first, then the selection highlight,
 * then the plan markers, then the month text colors, and last the optional lunar label. Later
 * steps override earlier ones where they touch the same property.
 */
package com.talrolia.intelligenceportal.adapter.my;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.model.my.CalendarInfo;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.List;

/**
 * Day flags are compared to the string "1"; any other value, including null, counts as not set.
 */
public class CalendarAdapter extends BaseAdapter{
	
	private final Context mContext;
	private final List<CalendarInfo> list;
	private final boolean showLunar;
	
	public CalendarAdapter(Context context, List<CalendarInfo> list, boolean showLunar) {
		this.mContext = context;
		this.list = list;
		this.showLunar = showLunar;
	}

	@Override
	public int getCount() {
		// A null list yields zero cells, so getView is never asked for a position.
		return list == null?0:list.size();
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
		// Holds the child views looked up once per inflated cell, so recycled cells skip
		// findViewById.
		HoldView holdView;
		View view;
		if (convertView == null) {
			holdView = new HoldView();
			view = LayoutInflater.from(mContext).inflate(R.layout.my_calendar_item, null);
			
			holdView.relate = (RelativeLayout) view.findViewById(R.id.relate);
			holdView.imgSchedule = (ImageView) view.findViewById(R.id.img_schedule);
			holdView.textCalendar = (TextView) view.findViewById(R.id.text_num);    //显示日历的天数
			holdView.textLunar = (TextView) view.findViewById(R.id.text_lunar);
			holdView.img_my = (ImageView) view.findViewById(R.id.img_my);
			holdView.img_com = (ImageView) view.findViewById(R.id.img_com);
			view.setTag(holdView);
			
		}else {
			holdView = (HoldView) convertView.getTag();
			view = convertView;
		}
		
		//单日选中
		holdView.relate.setBackgroundColor(Color.WHITE);
		if ("1".equals(list.get(position).getIsToday())) {
			holdView.relate.setBackgroundResource(R.drawable.today_bj);
			
			holdView.textCalendar.setTextColor(mContext.getResources().getColor(R.color.bind_orange));
			holdView.textLunar.setTextColor(mContext.getResources().getColor(R.color.bind_orange));
			holdView.textCalendar.setText("今天");
		}else {
			// Today's text colors are overwritten below by the month colors, which run later for
			// every cell.
			holdView.textCalendar.setText(list.get(position).getDay());
		}
			
		//多日选中
		if ("1".equals(list.get(position).getIsChoose()) && !"1".equals(list.get(position).getIsToday())) {
			holdView.relate.setBackgroundResource(R.drawable.my_hui_bj);
			holdView.textCalendar.setTextColor(mContext.getResources().getColor(R.color.my_black));
			holdView.textLunar.setTextColor(mContext.getResources().getColor(R.color.my_gray));
		}
		
		
		//个人日历有安排
		if ("1".equals(list.get(position).getIsPlan())) {
			// Both branches set visibility because a recycled cell may still show the marker from
			// another day.
			holdView.img_my.setVisibility(ViewGroup.VISIBLE);
		}else {
			holdView.img_my.setVisibility(ViewGroup.GONE);
		}
		
		//公共日历有安排
		if("1".equals(list.get(position).getIsCom())) {
			holdView.img_com.setVisibility(ViewGroup.VISIBLE);
		}else {
			holdView.img_com.setVisibility(ViewGroup.GONE);
		}
		
		//非本月
		if (!"1".equals(list.get(position).getIsCurMon())) {
			
			holdView.textCalendar.setTextColor(mContext.getResources().getColor(R.color.bind_gray));
			holdView.textLunar.setTextColor(mContext.getResources().getColor(R.color.bind_gray));
			
		}else {
			
			holdView.textCalendar.setTextColor(mContext.getResources().getColor(R.color.color_3));
			holdView.textLunar.setTextColor(mContext.getResources().getColor(R.color.color_6));
		}
		
		//设置农历显示
			if (showLunar) {
				
				// getLunar must not be null here, since its length is read at once.
				String lundar = list.get(position).getLunar();
				
				// Longer labels get smaller text: a 5-character label meets the ">= 4" branch and
				// is drawn at size 10.
				if (lundar.length() >= 8) {
					holdView.textLunar.setTextSize(5.0f);
				}else if (lundar.length() >= 6) {
					holdView.textLunar.setTextSize(7.0f);
				}else if (lundar.length() >= 4) {
					holdView.textLunar.setTextSize(10.0f);
				}else {
					holdView.textLunar.setTextSize(12.0f);
				}
				
				holdView.textLunar.setText(lundar);
				
			}else {
				// showLunar is fixed per adapter, so every cell hides the label and recycled cells
				// never need it shown again.
				holdView.textLunar.setVisibility(View.GONE);
			}
		
		return view;
	}
	
	class HoldView{
		private RelativeLayout relate;
		private ImageView imgSchedule;
		private ImageView img_com;
		private ImageView img_my;
		private TextView textCalendar;             //显示日历上的天数
		private TextView textLunar;
		
	}

}
