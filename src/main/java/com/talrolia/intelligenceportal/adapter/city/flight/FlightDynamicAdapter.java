/*
 * Lists Flights records as seven-column rows. setSource supplies the records and a type that picks
 * which getters fill the columns, and getView inflates a row per position, fills it through the
 * shared content holder, tints the status for two status strings and stripes the background.
 */
package com.talrolia.intelligenceportal.adapter.city.flight;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrolia.intelligenceportal.model.city.flight.Flights;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.ArrayList;
import java.util.List;

public class FlightDynamicAdapter extends BaseAdapter {

	Activity activity;
	List<Flights> list;
	LayoutInflater flater;
	int type;
	public FlightDynamicAdapter(Activity activity,LayoutInflater flater) {
		this.activity = activity;
		this.flater = flater;
	}
	
	/**
	 * Must be called before getCount or getView, because list is otherwise null. A null argument
	 * becomes an empty list. Type 1 selects inFlight and 0 selects outFlight; any other value
	 * leaves the row texts as inflated.
	 */
	public void setSource(List<Flights> list,int type){
		this.list = list == null?new ArrayList<Flights>():list;
		this.type = type;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * One holder is shared by every getView call and is repointed at the new row's TextViews each
	 * time, so inFlight and outFlight must run only after those lookups.
	 */
	ContentTitle content ;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated for every position, so the red status colour set below never
		// carries over to another row.
		View view = flater.inflate(R.layout.flight_dynamic_item, null);
		Flights flights = list.get(position);
		if(content == null){
			content = new ContentTitle();
		}
		content.t1 = (TextView)view.findViewById(R.id.f_dynamic_item_01_textview);
		content.t2 = (TextView)view.findViewById(R.id.f_dynamic_item_02_textview);
		content.t3 = (TextView)view.findViewById(R.id.f_dynamic_item_03_textview);
		content.t4 = (TextView)view.findViewById(R.id.f_dynamic_item_04_textview);
		content.t5 = (TextView)view.findViewById(R.id.f_dynamic_item_05_textview);
		content.t6 = (TextView)view.findViewById(R.id.f_dynamic_item_06_textview);
		content.t7 = (TextView)view.findViewById(R.id.f_dynamic_item_07_textview);
		if(type == 1){
			inFlight(flights);
		}else if(type == 0){
			outFlight(flights);
		}
		// The status is tested as a substring of each literal, so it turns red when it equals
		// either literal or is part of one.
		if("取消".contains(flights.getZhuangtai()) || "延误".contains(flights.getZhuangtai())){
			content.t7.setTextColor(activity.getResources().getColor(R.color.city_flight_item_red));
		}
		// Even positions get the city_flight_item colour and odd ones white.
		if(position%2==0){
			view.setBackgroundResource(R.color.city_flight_item);
		}else{
			view.setBackgroundResource(com.weltenix.wdjn.R.color.white);
		}
		return view;
	}

	private class ContentTitle{
		private TextView t1;
		private TextView t2;
		private TextView t3;
		private TextView t4;
		private TextView t5;
		private TextView t6;
		private TextView t7;
	}
	
	private void inFlight(Flights flights){
		content.t1.setText(flights.getHangbanhao());
		content.t2.setText(flights.getHangkonggongsi());
		content.t3.setText(flights.getShifazhan());
		content.t4.setText(flights.getJihuajiangluo());
		content.t5.setText(flights.getBiangenjiangluo());
		content.t6.setText(flights.getShijijiangluo());
		content.t7.setText(flights.getZhuangtai());
	}
	
	private void outFlight(Flights flights){
		content.t1.setText(flights.getHangbanhao());
		content.t2.setText(flights.getHangkonggongsi());
		content.t3.setText(flights.getMudizhan());
		content.t4.setText(flights.getJihuaqifei());
		content.t5.setText(flights.getBiangengqifei());
		content.t6.setText(flights.getShijiqifei());
		content.t7.setText(flights.getZhuangtai());
	}
}
