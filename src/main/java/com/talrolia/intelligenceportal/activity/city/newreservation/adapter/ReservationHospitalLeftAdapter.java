/*
 * Lists a column of strings, one row each, and gives the row at selectedIndex a plain white
 * background while the others use a selector drawable. selectedIndex starts at -1, so no row is
 * marked until the caller sets it, and the change shows only after notifyDataSetChanged.
 */
package com.talrolia.intelligenceportal.activity.city.newreservation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrolia.intelligenceportal_jiangning.R;

import java.util.List;

public class ReservationHospitalLeftAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> types;
    /**
     * -1 matches no position, so no row is marked.
     */
    private int selectedIndex = -1;

    public ReservationHospitalLeftAdapter(Context context,List<String> list){
        types = list;
        mContext = context;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Does not redraw by itself; call notifyDataSetChanged after changing it.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getCount() {
        return types.size();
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
            view = LayoutInflater.from(mContext).inflate(R.layout.reservation_hoslistitem_left,null);
            holder.textName = (TextView) view.findViewById(R.id.nametext);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        holder.textName.setText(types.get(position));
        // The background is set in both branches because recycled views keep their last
        // background.
        if(selectedIndex==position){
            view.setBackgroundResource(R.drawable.reservation_white);

        }else{
            view.setBackgroundResource(R.drawable.selector_reservation_leftitem);
        }
        return view;
    }

    class ViewHolder{
        TextView textName;
    }
}
