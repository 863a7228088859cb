/*
 * Adapts a list of venue beans for a ListView, filling one inflated row per bean with its name,
 * phone number and address. getCount sizes the list from the bean list given to the constructor,
 * and getView reuses recycled rows through a holder kept in the row's tag.
 */
package com.talrolia.intelligenceportal.adapter.sports;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrolia.intelligenceportal.model.sports.VenueDetailBean;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.List;

/**
 * 场馆列表：每行显示场馆名称、电话和地址
 */
public class VenueAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The list is held as given, not copied, so changes to it show up after the list view is
     * notified of them.
     */
    private List<VenueDetailBean> detail;

    public VenueAdapter(Context context, List<VenueDetailBean> detail){
        this.mContext = context;
        this.detail = detail;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view never calls getView for it.
        return detail == null ? 0 : detail.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        HoldView mHolder;
        // With no recycled row, the layout is inflated once and its three text views are looked up
        // and kept in a holder; otherwise the holder comes from the recycled row's tag.
        if (convertView == null){
            mHolder = new HoldView();
            // Passing null as the parent means the row's root layout parameters from XML are not
            // applied against the list.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_venue,null);
            mHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            mHolder.tv_tel = (TextView) convertView.findViewById(R.id.tv_tel);
            mHolder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            // Storing the holder in the tag is what lets the recycled branch skip findViewById on
            // later calls.
            convertView.setTag(mHolder);
        }else {
            mHolder = (HoldView) convertView.getTag();
        }

        // Every call sets all three texts, so a recycled row never keeps the previous venue's
        // values.
        mHolder.tv_title.setText(detail.get(i).getName());
        mHolder.tv_tel.setText(detail.get(i).getTel());
        mHolder.tv_address.setText(detail.get(i).getAddress());
        return convertView;
    }

    class HoldView{
        private TextView tv_title;
        private TextView tv_tel;
        private TextView tv_address;
    }
}
