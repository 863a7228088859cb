/*
 * Binds air-quality station rows to an expandable list in which every group has exactly one child.
 * Each group is a string map read through the keys "jiance_place", "jance_num" and "wuran_chendu".
 * The "jance_num" value is parsed as an integer and passed to WeatherChanger for a text colour.
 * The child view uses the same value to place a marker on a scale in setScale, and draws a day
 * chart and a year chart. It looks up the chart data in two maps keyed by the group position
 * written as a decimal string.
 */
package com.talrolia.intelligenceportal.adapter.city;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.activity.city.weather.Aqi4Year;
import com.talrolia.intelligenceportal.activity.city.weather.WeatherChartViewForDay;
import com.talrolia.intelligenceportal.activity.city.weather.WeatherChartViewForYear;
import com.talrolia.intelligenceportal.utils.WeatherChanger;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stores the list and maps passed to the constructor, not copies, so the caller's data is what
 * each getView call reads.
 */
public class NewCityWeatherAdapter extends BaseExpandableListAdapter{
	
	private Activity mContext;
	/**
	 * Keys are group positions as strings such as "0" or "1". The array length sets how many hour
	 * labels the day chart gets.
	 */
	private Map<String, int[]> dayResultMap ;//24小时趋势图
	/**
	 * Uses the same string-position keys as dayResultMap. The value is passed unchanged to the
	 * year chart.
	 */
	private Map<String, HashMap<String,List<Aqi4Year>>> yearResultMap;//年度趋势图
	/**
	 * One map per group, and the group's index here is the key used in both result maps.
	 */
	private List<HashMap<String, String>> groupList;
	private LayoutInflater mLayoutInflater;
	
	
	public NewCityWeatherAdapter(Activity context,List<HashMap<String, String>> groupList,Map<String, int[]> weatherMap,Map<String, HashMap<String,List<Aqi4Year>>> yearResultMap) {
		mContext=context;
		this.dayResultMap=weatherMap;
		this.yearResultMap=yearResultMap;
		this.groupList=groupList;
		mLayoutInflater=LayoutInflater.from(mContext);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// childPosition is ignored because each group has a single child. This returns the group's
		// day array, or null when the day map has no entry for that position.
		return dayResultMap.get(""+groupPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHold childHold;
		// Inflates and looks up views only for a new row; a recycled row gets its cached holder
		// back from the tag.
		if(convertView==null){
			childHold=new ChildViewHold();
			convertView=mLayoutInflater.inflate(R.layout.weather_aqi_child_item, null);
			childHold.jiao=(ImageView) convertView.findViewById(R.id.jiao_x);
			childHold.tianchong=(TextView) convertView.findViewById(R.id.tianchong_text);
			childHold.dushu=(TextView) convertView.findViewById(R.id.dushu);
			childHold.wuran=(TextView) convertView.findViewById(R.id.jibie);
			childHold.jiao_linear=(LinearLayout) convertView.findViewById(R.id.jiao_linear);
			childHold.pv1=(WeatherChartViewForDay) convertView.findViewById(R.id.pv1);
			childHold.pv2=(WeatherChartViewForYear) convertView.findViewById(R.id.pv2);
			childHold.scrollview_day=(HorizontalScrollView) convertView.findViewById(R.id.scrollview_day);
			childHold.scrollview_year=(HorizontalScrollView) convertView.findViewById(R.id.scrollview_year);
			convertView.setTag(childHold);
		}else{
			childHold=(ChildViewHold) convertView.getTag();
		}
		
		// Integer.parseInt throws NumberFormatException if "jance_num" is absent or not a plain
		// integer, so every group needs a numeric value here.
		int aqi_num=Integer.parseInt(groupList.get(groupPosition).get("jance_num"));
		setScale(aqi_num,childHold);
		
		String wuran=groupList.get(groupPosition).get("wuran_chendu");
		
		childHold.dushu.setText(""+aqi_num);
		childHold.wuran.setText(wuran);
		// The number and the wuran text get the same colour resource, chosen from the parsed
		// value.
		childHold.dushu.setTextColor(mContext.getResources().getColor(WeatherChanger.getInstance().getAQIColorResource(aqi_num)));
		childHold.wuran.setTextColor(mContext.getResources().getColor(WeatherChanger.getInstance().getAQIColorResource(aqi_num)));

        // Only the day map decides whether both charts show. The year chart is filled from
        // yearResultMap whether or not that map has the key.
        if(dayResultMap.containsKey(String.valueOf(groupPosition))) {
            childHold.pv1.setVisibility(View.VISIBLE);
            childHold.pv2.setVisibility(View.VISIBLE);
            // Produces one label per value: 24 values give "0:00" through "23:00".
            int len = dayResultMap.get(String.valueOf(groupPosition)).length;
            String[] tag = new String[len];
            for (int i = 0; i < len; i++) {
                tag[i] = i + ":00";
            }
            childHold.pv1.setInfo(tag,dayResultMap.get(String.valueOf(groupPosition)));
            childHold.pv1.setScrollView(childHold.scrollview_day);
            childHold.pv1.invalidate();

            // Date.getMonth is zero-based, so adding one gives the number of months so far this
            // year. In March getMonth returns 2, len is 3, and the labels are "1", "2", "3".
            len = (new Date().getMonth()) + 1;
            tag = new String[len];
            for (int i = 0; i < len; i++) {
                tag[i] = String.valueOf((i+1));
            }
            childHold.pv2.setInfo(tag,yearResultMap.get(String.valueOf(groupPosition)));
            childHold.pv2.setScrollView(childHold.scrollview_year);
            childHold.pv2.invalidate();
        } else {
            // Hiding is needed here because a recycled row may still show another group's charts.
            // INVISIBLE keeps their space in the layout.
            childHold.pv1.setVisibility(View.INVISIBLE);
            childHold.pv2.setVisibility(View.INVISIBLE);
        }
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The single child holds the whole detail panel for the group.
		return 1;
	}

	@Override
	public HashMap<String, String> getGroup(int groupPosition) {
		
		return groupList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groupList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHold holder;
		if(convertView==null){
			holder=new ViewHold();
			convertView = mLayoutInflater.inflate(R.layout.city_weather_item, null);
			holder.jiance_place=(TextView) convertView.findViewById(R.id.jiance_place);
			holder.jiance_num=(TextView) convertView.findViewById(R.id.jiance_num);
			holder.arrow = (ImageView)convertView.findViewById(R.id.arrow);
			holder.wuran_chendu = (TextView) convertView.findViewById(R.id.wuran_chendu);
			convertView.setTag(holder);
		}else{
			holder=(ViewHold) convertView.getTag();
		}
		
				// The arrow is set on every call because a recycled row may carry the other state.
				if(isExpanded){
					holder.arrow.setBackgroundResource(R.drawable.list_arrow_down);
				}else{
					holder.arrow.setBackgroundResource(R.drawable.list_arrowright);
				}
				holder.jiance_place.setText(groupList.get(groupPosition).get("jiance_place"));
				// Shows the raw string, while the colour below parses the same string and fails
				// the same way on a non-numeric value.
				holder.jiance_num.setText(groupList.get(groupPosition).get("jance_num"));
				String wuran_chendu = groupList.get(groupPosition).get("wuran_chendu");
				holder.wuran_chendu.setText(wuran_chendu);
				holder.jiance_num.setTextColor(mContext.getResources().getColor(
						WeatherChanger.getInstance().getAQIColorResource(Integer.parseInt(groupList.get(groupPosition).get("jance_num")))));
				holder.wuran_chendu.setTextColor(mContext.getResources().getColor(
						WeatherChanger.getInstance().getAQIColorResource(Integer.parseInt(groupList.get(groupPosition).get("jance_num")))));
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they change whenever the list changes.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	/**
	 * Caches the group row's views in the row tag so they are looked up only once.
	 */
	private class ViewHold {
		private TextView jiance_place;
		private TextView jiance_num;
		private ImageView arrow;
		private TextView wuran_chendu;
	}
	
	/**
	 * Caches the child row's views. tianchong and jiao_linear are resized by setScale on every
	 * bind.
	 */
	private class ChildViewHold{
		private ImageView jiao;
		private TextView tianchong;
		private TextView dushu;
		private TextView wuran;
		private LinearLayout jiao_linear;
		private WeatherChartViewForDay pv1;
		private WeatherChartViewForYear pv2;
		private HorizontalScrollView scrollview_day;
		private HorizontalScrollView scrollview_year;
		
	}
	
	
	/**
	 * Picks a marker drawable by value band and sets layout weights on tianchong and jiao_linear.
	 * LinearLayout splits spare space among its children by weight. For values of 0 or below, or
	 * above 500, no branch matches, and a recycled view keeps its previous drawable and weights.
	 */
	private void setScale(int num, ChildViewHold holder) {
		LinearLayout.LayoutParams para_tian; 
		LinearLayout.LayoutParams para_custom; 
		// The first four bands share one formula: tianchong gets 300-num and jiao_linear gets num.
		// For num 80 that is the jiao_2 drawable with weights 220 and 80.
		if(num > 0 && num <= 50){
			holder.jiao.setBackgroundResource(R.drawable.jiao_1);
			para_tian = new LinearLayout.LayoutParams(
	                LinearLayout.LayoutParams.FILL_PARENT,
	                LinearLayout.LayoutParams.WRAP_CONTENT);
			para_tian.weight = 300-num;
			holder.tianchong.setLayoutParams(para_tian); 
			para_custom = new LinearLayout.LayoutParams(
	                LinearLayout.LayoutParams.FILL_PARENT,
	                LinearLayout.LayoutParams.WRAP_CONTENT);
			para_custom.weight = num;
			holder.jiao_linear.setLayoutParams(para_custom); 
		}else if(50 < num && num <= 100){
			holder.jiao.setBackgroundResource(R.drawable.jiao_2);
			para_tian = new LinearLayout.LayoutParams(
	                LinearLayout.LayoutParams.FILL_PARENT,
	                LinearLayout.LayoutParams.WRAP_CONTENT);
			para_tian.weight = 300-num;
			holder.tianchong.setLayoutParams(para_tian); 
			para_custom = new LinearLayout.LayoutParams(
	                LinearLayout.LayoutParams.FILL_PARENT,
	                LinearLayout.LayoutParams.WRAP_CONTENT);
			para_custom.weight = num;
			holder.jiao_linear.setLayoutParams(para_custom); 
		}else if(100 < num && num <= 150){
			holder.jiao.setBackgroundResource(R.drawable.jiao_3);
			para_tian = new LinearLayout.LayoutParams(
	                LinearLayout.LayoutParams.FILL_PARENT,
	                LinearLayout.LayoutParams.WRAP_CONTENT);
			para_tian.weight = 300-num;
			holder.tianchong.setLayoutParams(para_tian); 
			para_custom = new LinearLayout.LayoutParams(
	                LinearLayout.LayoutParams.FILL_PARENT,
	                LinearLayout.LayoutParams.WRAP_CONTENT);
			para_custom.weight = num;
			holder.jiao_linear.setLayoutParams(para_custom); 
		}else if(150 < num && num <= 200){
			holder.jiao.setBackgroundResource(R.drawable.jiao_4);
			para_tian = new LinearLayout.LayoutParams(
	                LinearLayout.LayoutParams.FILL_PARENT,
	                LinearLayout.LayoutParams.WRAP_CONTENT);
			para_tian.weight = 300-num;
			holder.tianchong.setLayoutParams(para_tian); 
			para_custom = new LinearLayout.LayoutParams(
	                LinearLayout.LayoutParams.FILL_PARENT,
	                LinearLayout.LayoutParams.WRAP_CONTENT);
			para_custom.weight = num;
			holder.jiao_linear.setLayoutParams(para_custom); 
		}else if(200 < num && num <= 300){
			holder.jiao.setBackgroundResource(R.drawable.jiao_5);
			para_tian = new LinearLayout.LayoutParams(
	                LinearLayout.LayoutParams.FILL_PARENT,
	                LinearLayout.LayoutParams.WRAP_CONTENT);
			para_tian.weight = 400-num;
			holder.tianchong.setLayoutParams(para_tian); 
			para_custom = new LinearLayout.LayoutParams(
	                LinearLayout.LayoutParams.FILL_PARENT,
	                LinearLayout.LayoutParams.WRAP_CONTENT);
			para_custom.weight = 200 + num;
			holder.jiao_linear.setLayoutParams(para_custom); 
		}else if(300 < num && num <= 500){
			holder.jiao.setBackgroundResource(R.drawable.jiao_6);
			para_tian = new LinearLayout.LayoutParams(
	                LinearLayout.LayoutParams.FILL_PARENT,
	                LinearLayout.LayoutParams.WRAP_CONTENT);
			para_tian.weight = 500-num;
			holder.tianchong.setLayoutParams(para_tian); 
			
			para_custom = new LinearLayout.LayoutParams(
	                LinearLayout.LayoutParams.FILL_PARENT,
	                LinearLayout.LayoutParams.WRAP_CONTENT);
			para_custom.weight = 700 + num;
			holder.jiao_linear.setLayoutParams(para_custom); 
		}
		
	}
	

}
