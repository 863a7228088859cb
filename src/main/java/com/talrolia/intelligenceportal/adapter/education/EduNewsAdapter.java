/*
 * Shows EduNewsInfo items as two-line rows, with the news title on top and the subtitle and
 * creation time beneath it. A holder kept in the view tag lets recycled rows skip the findViewById
 * calls.
 */
package com.talrolia.intelligenceportal.adapter.education;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrolia.intelligenceportal.model.education.EduNewsInfo;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.List;

public class EduNewsAdapter extends BaseAdapter {

    private Context mContext;
    private List<EduNewsInfo> eduNewsInfoList;

    public EduNewsAdapter(Context mContext, List<EduNewsInfo> eduNewsInfoList) {
        this.mContext = mContext;
        this.eduNewsInfoList = eduNewsInfoList;
    }

    @Override
    public int getCount() {
        return eduNewsInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the EduNewsInfo object.
        return position;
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_newsinfo, null);
            holdView.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holdView.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);

            convertView.setTag(holdView);
        } else {
            holdView = (HoldView) convertView.getTag();
        }
        holdView.tv_name.setText(eduNewsInfoList.get(position).getNewsTitle());
        // Joins the subtitle and time with two spaces, so subtitle "A" and time "B" render as "A
        // B". Through string concatenation, a null part prints as the text null.
        holdView.tv_phone.setText(eduNewsInfoList.get(position).getSubTitle() + "  " + eduNewsInfoList.get(position).getCreatTime());
        return convertView;
    }

    class HoldView {
        private TextView tv_name;
        private TextView tv_phone;
    }
}
