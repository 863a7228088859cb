/*
 * Backs an adapter view with one image per drawable resource ID in listImgRes. Each new row
 * inflates new_city_ad_item once and keeps its ImageView in a HoldView tag, so recycled rows skip
 * the lookup.
 */
package com.talrolia.intelligenceportal_demo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talrolia.intelligenceportal_jiangning.R;

import java.util.List;

public class NewCityAdAdapter extends BaseAdapter {

    private Context mContext;
    private List<Integer> listImgRes;

    public NewCityAdAdapter(Context context, List<Integer> listImgRes) {
        this.mContext = context;
        this.listImgRes = listImgRes;
    }

    @Override
    public int getCount() {
        // One row per resource ID, so the list must be non-null before the adapter is attached.
        return listImgRes.size();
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
        HoldView holdView;
        if (convertView == null) {
            holdView = new HoldView();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.new_city_ad_item, null);
            holdView.imgAd = (ImageView) convertView.findViewById(R.id.imgAd);
            convertView.setTag(holdView);
        } else {
            holdView = (HoldView) convertView.getTag();
        }

        // The image is set on every bind, so a recycled row never keeps the previous row's
        // picture.
        holdView.imgAd.setImageResource(listImgRes.get(position));
        return convertView;
    }

    class HoldView {
        private ImageView imgAd;
    }
}
