/*
 * Lists the work dates of a doctor's schedule entries for a popup, each row showing the date
 * followed by a weekday string from ReservationUtil. The row whose position equals selectedIndex
 * gets the light blue text colour, the others gray. selectedIndex starts at -1, so nothing is
 * highlighted until the caller sets it, and setting it does not redraw without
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
import com.talrolia.intelligenceportal.model.newreservation.ReservationDoctorHao;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：挂号日期时间适配器
 */
public class ReservationHaoDatePupupadapter extends BaseAdapter {
    private Context mContext;
    /**
     * The empty list is overwritten by the constructor, so a null argument leaves the field null
     * and getCount throws.
     */
    private List<ReservationDoctorHao> haoList = new ArrayList<ReservationDoctorHao>();
    private int selectedIndex = -1;

    public ReservationHaoDatePupupadapter(Context context,List<ReservationDoctorHao> listHao){
        haoList = listHao;
        mContext = context;
    }


    @Override
    public int getCount() {
        return haoList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        ViewHolder holder;
        if(view==null){
            view = inflater.inflate(R.layout.reservation_hao_datepupup_item, null);
            holder = new ViewHolder();
            holder.textHaoPopupDate = (TextView) view.findViewById(R.id.reservation_haopopup_date);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        String dateTemp = haoList.get(position).getWorkDate();
        // The same date string is shown and passed unchanged to getWeekString, giving "date
        // weekday" with a single space between.
        holder.textHaoPopupDate.setText(dateTemp+" "+ReservationUtil.getWeekString(dateTemp));
        // Colour is set in both branches because a recycled view keeps the colour of the row it
        // last showed.
        if(selectedIndex==position){
            holder.textHaoPopupDate.setTextColor(mContext.getResources().getColor(R.color.reservation_textlightblue));
        }else{
            holder.textHaoPopupDate.setTextColor(mContext.getResources().getColor(R.color.reservation_textgray));
        }
        return view;
    }

    class ViewHolder{
        TextView textHaoPopupDate;
    }
}
