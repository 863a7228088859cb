/*
 * Lists titles from NewMoreEntity items in a column where exactly one row is shown as selected.
 * changeSelected stores the new position and refreshes the view. getView draws the selected row on
 * a white background with 16sp fake-bold text, and every other row on a light grey background with
 * 14sp normal text.
 */
package com.talrolia.intelligenceportal_demo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal_demo.entity.NewMoreEntity;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.List;

public class NewLeftTitleAdapter extends BaseAdapter {

    private Context mContext;
    public List<NewMoreEntity> listEntity;
    /**
     * Captured once in the constructor, so items added to listEntity afterwards are not counted.
     */
    private int listSize;
    /**
     * The first row starts out selected.
     */
    private int mSelected = 0;
    private int title_colorSelect = Color.parseColor("#ffffff");
    private int title_color = Color.parseColor("#f6f6f6");

    public NewLeftTitleAdapter(Context mContext, List<NewMoreEntity> listEntity) {
        this.mContext = mContext;
        this.listEntity = listEntity;
        listSize = listEntity.size();
    }

    public void changeSelected(int position) {
        // Skips the refresh when the position is already selected.
        if (position != mSelected) {
            mSelected = position;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return listSize;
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.new_title_item, null);
            holdView.title = (TextView) convertView.findViewById(R.id.title);
            holdView.lin_title = (LinearLayout) convertView.findViewById(R.id.lin_title);
            // The TextView's paint is kept so that bold can be switched per bind with
            // setFakeBoldText.
            holdView.tp = holdView.title.getPaint();
            convertView.setTag(holdView);
        } else {
            holdView = (HoldView) convertView.getTag();
        }
        holdView.title.setText(listEntity.get(position).getTitle());
        // Both branches set the background, size and boldness, because a recycled row keeps
        // whatever the last bind set.
        if (mSelected == position) {
            holdView.lin_title.setBackgroundColor(title_colorSelect);
            holdView.title.setTextSize(16);
            holdView.tp.setFakeBoldText(true);// 加粗
        } else {
            holdView.lin_title.setBackgroundColor(title_color);
            holdView.title.setTextSize(14);
            holdView.tp.setFakeBoldText(false);// 设置取消加粗
        }
        return convertView;
    }

    class HoldView {
        private TextView title;
        private LinearLayout lin_title;
        private TextPaint tp;

    }
}
