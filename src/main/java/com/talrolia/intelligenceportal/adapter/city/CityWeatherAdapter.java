/*
 * Fills list rows of air-quality readings from string maps. Each row shows a place, a reading, a
 * trend arrow and a pollution level, and the level string picks one color that both the reading
 * and the level text take. Rows are inflated once from city_weather_item and reused through a
 * holder kept in the view tag, and every getView call rebinds all four fields.
 */
package com.talrolia.intelligenceportal.adapter.city;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrolia.intelligenceportal_jiangning.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @status  空气质量adapter
 */
public class CityWeatherAdapter extends BaseAdapter {
	/**
	 * The constructor replaces this empty list with the caller's list, which may be null, in which
	 * case getCount reports zero rows.
	 */
	private List<HashMap<String, String>> mlist = new ArrayList<HashMap<String, String>>();
	private Context mContext;

	public CityWeatherAdapter(Context context,
			List<HashMap<String, String>> list) {
		this.mlist = list;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return mlist == null ? 0 : mlist.size();
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	//抽取缓存类
	class HoldView {
		private TextView jiance_place;
		private TextView jiance_num;
		private ImageView arrow;
		private TextView wuran_chendu;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		HoldView holdView;
		// A null view means there is no row to recycle, so the row is inflated, its children are
		// looked up once and kept in the tag. Otherwise the holder stored in that first pass is
		// reused.
		if (view == null) {
			holdView = new HoldView();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.city_weather_item, null);
			holdView.jiance_place = (TextView) view
					.findViewById(R.id.jiance_place);
			holdView.jiance_num = (TextView) view.findViewById(R.id.jiance_num);
			holdView.arrow = (ImageView) view.findViewById(R.id.arrow_img);
			holdView.wuran_chendu = (TextView) view
					.findViewById(R.id.wuran_chendu);
			view.setTag(holdView);
		} else {
			holdView = (HoldView) view.getTag();
		}
		// Values are read by the keys "jiance_place", "jance_num", "trend" and "wuran_chendu",
		// exactly as spelled. Each map must carry "trend" and "wuran_chendu", since equals is
		// called on them.
		holdView.jiance_place.setText(mlist.get(i).get("jiance_place"));
		holdView.jiance_num.setText(mlist.get(i).get("jance_num"));
		// A trend of "0" shows arrow_up, and any other value, for example "1", shows arrow_down.
		if (mlist.get(i).get("trend").equals("0")) {
			holdView.arrow
					.setBackgroundResource(R.drawable.arrow_up);
		} else {
			holdView.arrow
					.setBackgroundResource(R.drawable.arrow_down);
		}
		String wurran_chendu = mlist.get(i).get("wuran_chendu");
		holdView.wuran_chendu.setText(wurran_chendu);
		// Only the six level strings below change the text colors, mapping in order to
		// air_color_one through air_color_six. Any other level leaves the colors as they already
		// were.
		if (wurran_chendu.equals("优")) {
			holdView.jiance_num.setTextColor(mContext.getResources()
					.getColor(R.color.air_color_one));
			holdView.wuran_chendu.setTextColor(mContext.getResources()
					.getColor(R.color.air_color_one));
		} else if (wurran_chendu.equals("良")) {
			holdView.jiance_num.setTextColor(mContext.getResources()
					.getColor(R.color.air_color_two));
			holdView.wuran_chendu.setTextColor(mContext.getResources()
					.getColor(R.color.air_color_two));
		} else if (wurran_chendu.equals("轻度污染")) {
			holdView.jiance_num.setTextColor(mContext.getResources()
					.getColor(R.color.air_color_three));
			holdView.wuran_chendu.setTextColor(mContext.getResources()
					.getColor(R.color.air_color_three));
		} else if (wurran_chendu.equals("中度污染")) {
			holdView.jiance_num.setTextColor(mContext.getResources()
					.getColor(R.color.air_color_four));
			holdView.wuran_chendu.setTextColor(mContext.getResources()
					.getColor(R.color.air_color_four));
		} else if (wurran_chendu.equals("重度污染")) {
			holdView.jiance_num.setTextColor(mContext.getResources()
					.getColor(R.color.air_color_five));
			holdView.wuran_chendu.setTextColor(mContext.getResources()
					.getColor(R.color.air_color_five));
		} else if (wurran_chendu.equals("严重污染")) {
			holdView.jiance_num.setTextColor(mContext.getResources()
					.getColor(R.color.air_color_six));
			holdView.wuran_chendu.setTextColor(mContext.getResources()
					.getColor(R.color.air_color_six));
		}
		return view;
	}

}
