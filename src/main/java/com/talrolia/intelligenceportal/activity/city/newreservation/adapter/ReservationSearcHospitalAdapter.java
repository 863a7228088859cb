/*
 * Lists hospital search results, one row per ReservationHospital, showing the name, a level text
 * derived from the hospital type, and the traffic text in the address field. getItem returns null,
 * so callers must read hospitals from their own list by position, and getItemId returns the
 * position. The list field is final, so updates must change that same list and then call
 * notifyDataSetChanged.
 */
package com.talrolia.intelligenceportal.activity.city.newreservation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrolia.intelligenceportal.activity.city.newreservation.ReservationUtil;
import com.talrolia.intelligenceportal.model.newreservation.ReservationHospital;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.List;

public class ReservationSearcHospitalAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * The list reference is fixed at construction; a null list makes getCount throw.
     */
    private final List<ReservationHospital> listHospital;

    public ReservationSearcHospitalAdapter(Context mContext, List<ReservationHospital> list) {
        this.mContext = mContext;
        this.listHospital = list;
    }

    @Override
    public int getCount() {
        return listHospital.size();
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
        HoldView holdView = null;
        if (convertView == null) {
            holdView = new HoldView();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.reservation_search_hospital_item, null);
            holdView.textHospital = (TextView) convertView.findViewById(R.id.textHospital);
            holdView.textHospitalLevel = (TextView) convertView.findViewById(R.id.textHospitalLevel);
            holdView.textAddress = (TextView) convertView.findViewById(R.id.textAddress);
            convertView.setTag(holdView);

        } else {
            holdView = (HoldView) convertView.getTag();
        }
        ReservationHospital reservationHospital = listHospital.get(position);
        holdView.textHospital.setText(reservationHospital.getHosName());
        // A new ReservationUtil is created on every bind to turn the hospital type into the level
        // text.
        holdView.textHospitalLevel.setText(new ReservationUtil().hosCodeToString(reservationHospital.getHosType()));
        // The address field shows the hospital's traffic text, not another address value.
        holdView.textAddress.setText((reservationHospital.getHosTraffic()));

        return convertView;
    }

    class HoldView {
        private TextView textHospital;
        private TextView textHospitalLevel;
        private TextView textAddress;

    }

}
