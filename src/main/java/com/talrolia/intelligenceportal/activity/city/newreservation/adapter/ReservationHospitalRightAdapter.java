/*
 * Lists hospitals, one row each with name and distance text. The distance is shown only while
 * isNearBy is true, and a row's name turns light blue when its hospital code equals that of
 * currentHospital, so the mark follows the hospital rather than a position and survives reordering
 * or replacing the list. The setters only store values; the caller must call notifyDataSetChanged
 * for the rows to change.
 */
package com.talrolia.intelligenceportal.activity.city.newreservation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrolia.intelligenceportal.model.newreservation.ReservationHospital;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.List;

public class ReservationHospitalRightAdapter extends BaseAdapter {

    private Context mContext;
    private List<ReservationHospital> hospitalList;
    private int selectedIndex = -1;
    //是否按距离计算
    private boolean isNearBy;
    private ReservationHospital currentHospital;

    public ReservationHospitalRightAdapter(Context context,List<ReservationHospital> list){
        mContext = context;
        hospitalList = list;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public List<ReservationHospital> getHospitalList() {
        return hospitalList;
    }

    /**
     * Replaces the reference only, without redrawing.
     */
    public void setHospitalList(List<ReservationHospital> hospitalList) {
        this.hospitalList = hospitalList;
    }

    public boolean isNearBy() {
        return isNearBy;
    }

    public void setNearBy(boolean isNearBy) {
        this.isNearBy = isNearBy;
    }

    public ReservationHospital getCurrentHospital() {
        return currentHospital;
    }

    /**
     * A null hospital clears the highlight on the next redraw.
     */
    public void setCurrentHospital(ReservationHospital currentHospital) {
        this.currentHospital = currentHospital;
    }

    @Override
    public int getCount() {
        return hospitalList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if(view==null){
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.reservation_hoslistitem_right,null);
            holder.textName = (TextView) view.findViewById(R.id.textname);
            holder.textDistance = (TextView) view.findViewById(R.id.textdistance);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        ReservationHospital hospital = hospitalList.get(position);
        holder.textName.setText(hospital.getHosName());
        // The distance text is always filled in; the isNearBy check below only decides whether it
        // is visible.
        holder.textDistance.setText(hospital.getDistanceString());
        if(isNearBy){
            holder.textDistance.setVisibility(View.VISIBLE);
        }else{
            holder.textDistance.setVisibility(View.GONE);
        }

        // Codes are compared with equals called on currentHospital's code, so that code must not
        // be null while currentHospital is set; with no current hospital every name is dark.
        if(currentHospital!=null&&currentHospital.getHosCode().equals(hospitalList.get(position).getHosCode())){
            holder.textName.setTextColor(mContext.getResources().getColor(R.color.reservation_textlightblue));

        }else{
            holder.textName.setTextColor(mContext.getResources().getColor(R.color.reservation_textdark));

        }

        return view;
    }

    class ViewHolder{

        TextView textName;
        TextView textDistance;

    }

}
