/*
 * Feeds a ListView with social insurance detail rows, one per SocialDetail in the given list.
 * getView recycles each row view through a HoldView tag, alternates row backgrounds, and picks
 * which SocialDetail fields fill the three text columns from the numeric socialType fixed at
 * construction.
 */
package com.talrolia.intelligenceportal.adapter.my.social;

import android.content.Context;
import android.content.res.ColorStateList;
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
 * 我的==>社保明细adapter
 */
public class NewSocialDetailAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<SocialDetail> list;
    /**
     * Numeric code kept as text; it is parsed for every row in fillView, so a non-numeric value
     * throws NumberFormatException when the first row is drawn.
     */
    private final String socialType;

    public NewSocialDetailAdapter(Context mContext, List<SocialDetail> list, String socialType) {
        this.mContext = mContext;
        this.list = list;
        this.socialType = socialType;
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
        // The position itself serves as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = fillView(position, convertView);
        return convertView;
    }

    private View fillView(int position, View convertView) {
        final HoldView tag;
        // Only a freshly inflated row looks up its child views; a recycled row reuses the views
        // cached in its tag.
        if (convertView == null) {
            tag = new HoldView();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.new_social_detail_item, null);
            tag.liner_bg = (LinearLayout) convertView.findViewById(R.id.liner_bg);
            tag.textFirst = (TextView) convertView.findViewById(R.id.textFirst);
            tag.textSecond = (TextView) convertView.findViewById(R.id.textSecond);
            tag.textThird = (TextView) convertView.findViewById(R.id.textThird);
            // Captured right after inflation, before any recoloring, so case 12 can restore the
            // layout's own text color on a recycled row.
            tag.textSecondColors = tag.textSecond.getTextColors();
            convertView.setTag(tag);
        } else {
            tag = (HoldView) convertView.getTag();
        }
        //设置隔行效果
        if (position % 2 == 0) {
            tag.liner_bg.setBackgroundResource(R.drawable.list_normal);
        } else {
            tag.liner_bg.setBackgroundResource(R.drawable.list_pressed);
        }

        final SocialDetail detail = list.get(position);

        // Types 9 to 11 fill period and two amounts, type 8 shows only period and one amount, and
        // type 12 shows project, status and comment; any other type matches no case and sets no
        // text.
        switch (Integer.parseInt(socialType)) {
            case 8:
                tag.textThird.setVisibility(View.GONE);
                tag.textFirst.setText(detail.getPeriod());//缴费期
                tag.textSecond.setText(detail.getPay());
                break;
            case 9:
                tag.textFirst.setText(detail.getPeriod());//缴费期
                tag.textSecond.setText(detail.getPay());
                tag.textThird.setText(detail.getPay2());
                break;
            case 10:
                tag.textFirst.setText(detail.getPeriod());//缴费期
                tag.textSecond.setText(detail.getPay());
                tag.textThird.setText(detail.getPay2());
                break;
            case 11:
                tag.textFirst.setText(detail.getPeriod());//缴费期
                tag.textSecond.setText(detail.getPay());
                tag.textThird.setText(detail.getPay2());
                break;
            case 12:
                tag.textFirst.setText(detail.getProjectname());
                String bok = detail.getBok();
                //按"有"/"无"设置文字颜色
                if ("有".equals(bok)){
                    tag.textSecond.setTextColor(mContext.getResources().getColor(R.color.new_social_you));
                }else if ("无".equals(bok)){
                    tag.textSecond.setTextColor(mContext.getResources().getColor(R.color.new_social_wu));
                }else {
                    tag.textSecond.setTextColor(tag.textSecondColors);
                }
                tag.textSecond.setText(bok);
                tag.textThird.setText(detail.getComment());
                break;
        }
        return convertView;
    }

    /**
     * Per-row cache of child views, stored as the row view's tag so findViewById runs once per
     * inflated row.
     */
    class HoldView {
        private LinearLayout liner_bg;
        private TextView textFirst, textSecond, textThird;
        private ColorStateList textSecondColors;
    }
}
