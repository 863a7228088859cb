/*
 * Fills list rows from SocialDetail records, writing project name, start date, end date and
 * comment into four text views. fillView reuses a recycled row through the HoldView in its tag or
 * inflates new_social_build_item, then sets an alternating background and the four texts.
 */
package com.talrolia.intelligenceportal.adapter.my.social;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.model.my.querysocial.SocialDetail;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.List;

/**
 * 我的==>社保办理事项adapter
 */
public class NewSocialBuildAdapter extends BaseAdapter{

    private final Context mContext;
    /**
     * Stored by reference; it must be non-null, since getCount calls size on it.
     */
    private final List<SocialDetail> list;

    public NewSocialBuildAdapter(Context mContext, List<SocialDetail> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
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
        convertView = fillView(position, convertView);
        return convertView;
    }

    private View fillView(int position, View convertView) {
        final HoldView tag;
        // New rows are inflated once and their views cached in a HoldView set as the tag; recycled
        // rows read the holder back.
        if (convertView == null) {
            tag = new HoldView();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.new_social_build_item, null);
            tag.liner_bg = (LinearLayout) convertView.findViewById(R.id.liner_bg);
            tag.textFirst = (TextView) convertView.findViewById(R.id.textFirst);
            tag.textSecond = (TextView) convertView.findViewById(R.id.textSecond);
            tag.textThird = (TextView) convertView.findViewById(R.id.textThird);
            tag.textFourth = (TextView) convertView.findViewById(R.id.textFourth);
            convertView.setTag(tag);
        } else {
            tag = (HoldView) convertView.getTag();
        }
        //设置隔行效果
        if (position % 2 == 0) {
            // This is the reverse of the fund and loan adapters: even rows (0, 2, ...) get
            // list_normal and odd rows get list_pressed.
            tag.liner_bg.setBackgroundResource(R.drawable.list_normal);
        } else {
            tag.liner_bg.setBackgroundResource(R.drawable.list_pressed);
        }
        // All four texts are rewritten on each bind, so nothing from a recycled row's earlier item
        // stays visible.
        final SocialDetail detail = list.get(position);
        tag.textFirst.setText(detail.getProjectname());
        tag.textSecond.setText(detail.getStartdate());
        tag.textThird.setText(detail.getEnddate());
        tag.textFourth.setText(detail.getComment());

        return convertView;
    }

    class HoldView {
        private LinearLayout liner_bg;
        private TextView textFirst, textSecond,textThird,textFourth;
    }
}
