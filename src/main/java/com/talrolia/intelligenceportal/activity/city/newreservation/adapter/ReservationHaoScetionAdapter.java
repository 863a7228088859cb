/*
 * Shows the time sections of a schedule, one row per ReservationDetailEntity: the time range with
 * its work time, a last take-time line, and a status whose text and colour both come from
 * ReservationUtil by the entity's secState. The list can be replaced through setReservationDetail,
 * after which the caller must call notifyDataSetChanged. Row views are recycled through a holder
 * stored as the view's tag.
 */
package com.talrolia.intelligenceportal.activity.city.newreservation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrolia.intelligenceportal.activity.city.newreservation.ReservationUtil;
import com.talrolia.intelligenceportal.model.newreservation.ReservationDetailEntity;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.ArrayList;
import java.util.List;

public class ReservationHaoScetionAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The empty list is replaced by the constructor argument, so a null argument makes getCount
     * throw.
     */
    private List<ReservationDetailEntity> reservationDetail = new ArrayList<ReservationDetailEntity>();

    public ReservationHaoScetionAdapter(Context context,List<ReservationDetailEntity> list){
        mContext = context;
        reservationDetail = list;
    }

    @Override
    public int getCount() {
        return reservationDetail.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    public List<ReservationDetailEntity> getReservationDetail() {
        return reservationDetail;
    }

    /**
     * Replaces the reference only; the list view redraws after notifyDataSetChanged.
     */
    public void setReservationDetail(List<ReservationDetailEntity> reservationDetail) {
        this.reservationDetail = reservationDetail;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if(view==null){
            view = inflater.inflate(R.layout.reservation_hao_detail_item,null);
            holder = new ViewHolder();
            holder.textDate = (TextView) view.findViewById(R.id.reservation_hao_date);
            holder.textTakeTime = (TextView) view.findViewById(R.id.reservation_hao_taketime);
            holder.textState = (TextView) view.findViewById(R.id.reservation_hao_state);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        ReservationDetailEntity entity = reservationDetail.get(position);
        // For example start "08:00", end "08:30" and work time "AM" give "08:00-08:30 AM"; any
        // null part prints as "null".
        holder.textDate.setText(entity.getStartTime()+"-"+entity.getEndTime()+" "+entity.getWorkTime());
        // A fixed label is prepended to the take time; a null take time shows as the label
        // followed by "null".
        holder.textTakeTime.setText("最后取号时间"+entity.getTakeTime());
        holder.textState.setText(ReservationUtil.getSecStateString(entity.getSecState()));
        // Text and colour are both derived from secState on every bind, so a recycled row cannot
        // keep the previous row's colour.
        holder.textState.setTextColor(ReservationUtil.getSecStateColor(mContext,entity.getSecState()));
        return view;
    }

    class ViewHolder{
        TextView textDate;
        //最后取号时间
        TextView textTakeTime;
        //状态
        TextView textState;
    }
}
