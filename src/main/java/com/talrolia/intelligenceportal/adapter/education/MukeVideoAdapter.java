/*
 * Lists MukeVideoInfo titles in the muke child layout and marks one selected row by its text
 * color. The selected index lives in selectItem and starts at 0, so the first row is highlighted
 * before any call. setSelectItem changes the index and refreshes the rows.
 */
package com.talrolia.intelligenceportal.adapter.education;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrolia.intelligenceportal.model.education.MukeVideoInfo;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.List;

public class MukeVideoAdapter extends BaseAdapter {

    private Context mContext;
    private List<MukeVideoInfo> mukevideoInfoList;
    /**
     * Position of the highlighted row. A value outside 0 to count minus one highlights nothing.
     */
    private int selectItem = 0;

    public MukeVideoAdapter(Context mContext, List<MukeVideoInfo> mukevideoInfoList) {
        this.mContext = mContext;
        this.mukevideoInfoList = mukevideoInfoList;

    }

    @Override
    public int getCount() {
        return mukevideoInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
        // notifyDataSetChanged makes the list rebind its visible rows, so the old row loses the
        // highlight and the new one gains it.
        notifyDataSetChanged();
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
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_muke_child, null);
            holdView.child_name = (TextView) convertView
                    .findViewById(R.id.child_name);
            convertView.setTag(holdView);
        } else {
            holdView = (HoldView) convertView.getTag();
        }
        holdView.child_name.setText(mukevideoInfoList.get(position).getVideoTitle());

        // Both branches set a color because a recycled view keeps the color from its previous
        // position.
        if (selectItem == position) {
            holdView.child_name.setTextColor(Color.parseColor("#4d7bfe"));
        } else {
            holdView.child_name.setTextColor(Color.parseColor("#333333"));
        }
        return convertView;
    }

    class HoldView {
        private TextView child_name;
    }
}
