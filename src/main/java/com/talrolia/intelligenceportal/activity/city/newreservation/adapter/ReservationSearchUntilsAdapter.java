/*
 * Binds ReservationDepart entries to rows that show the department and hospital name. Each row is
 * inflated only when no recycled view is given, and its TextViews are cached in a HoldView stored
 * in the view tag for reuse. The list is kept as passed and read on each getCount and getView
 * call.
 */
package com.talrolia.intelligenceportal.activity.city.newreservation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrolia.intelligenceportal.model.newreservation.ReservationDepart;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.List;

public class ReservationSearchUntilsAdapter extends BaseAdapter {

	private final Context mContect;
	private final List<ReservationDepart> listDepart;

	public ReservationSearchUntilsAdapter(Context mContect,
			List<ReservationDepart> listDepart) {
		this.mContect = mContect;
		this.listDepart = listDepart;
	}

	@Override
	public int getCount() {
		return listDepart.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as its id, so a given department's id changes if the list is
		// reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HoldView holdView;
		if (convertView == null) {
			holdView = new HoldView();
			convertView = LayoutInflater.from(mContect).inflate(
					R.layout.reservation_search_untils_item, null);
			holdView.textUntils = (TextView) convertView
					.findViewById(R.id.textUntils);
			holdView.textHospital = (TextView) convertView
					.findViewById(R.id.textHospital);
			holdView.textHospitalLevel = (TextView) convertView
					.findViewById(R.id.textHospitalLevel);
			convertView.setTag(holdView);
		} else {
			holdView = (HoldView) convertView.getTag();
		}
		// Both text fields are rewritten on every bind, so a recycled row drops the previous
		// department's values.
		ReservationDepart depart = listDepart.get(position);
		holdView.textUntils.setText(depart.getDepName());
		holdView.textHospital.setText(depart.getHosName());
		return convertView;
	}

	class HoldView {

		private TextView textUntils;
		private TextView textHospital;
		private TextView textHospitalLevel;
	}

}
